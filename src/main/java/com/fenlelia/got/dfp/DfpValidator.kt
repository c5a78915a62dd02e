/*
 * Marks a configuration at ERROR severity when it has no ad sizes or no ad unit ID.
 */
package com.fenlelia.got.dfp

import com.fenlelia.got.adnetwork.api.MissingProperty
import com.fenlelia.got.adnetwork.api.Severity
import com.fenlelia.got.adnetwork.api.ValidationResult
import com.fenlelia.got.adnetwork.api.Validator

object DfpValidator : Validator<DfpConfiguration> {

    override fun validate(configuration: DfpConfiguration): ValidationResult {
        // listOfNotNull drops null results, so the ValidationResult holds only the entries that
        // the two checks actually produced; when both checks return null, the list is empty.
        return ValidationResult(
            listOfNotNull(
                MissingProperty.rejectIfNullOrEmpty(
                    configuration.gamAdSizes,
                    Severity.ERROR,
                    "gamAdSizes"
                ),
                MissingProperty.rejectIfNull(
                    configuration.gamAdUnitId,
                    Severity.ERROR,
                    "gamAdUnitId"
                )
            )
        )
    }
}
