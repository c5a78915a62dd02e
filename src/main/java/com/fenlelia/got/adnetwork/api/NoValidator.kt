/*
 * Validator that accepts every configuration and always returns a result with no rejections.
 */
package com.fenlelia.got.adnetwork.api

object NoValidator : Validator<Configuration> {
    override fun validate(configuration: Configuration): ValidationResult = ValidationResult.none()
}
