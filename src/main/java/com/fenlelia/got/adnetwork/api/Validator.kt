/*
 * Defines validation of a configuration into a ValidationResult. Helpers turn a single property
 * check into a MissingProperty or an InvalidProperty, or into null when the check passes. Each
 * helper takes either a property reference, whose name and current value it reads, or an explicit
 * name and value. The message lambda runs only when a rejection is built.
 */
package com.fenlelia.got.adnetwork.api

import kotlin.reflect.KMutableProperty0

interface Validator<T : Configuration> {
    fun validate(configuration: T): ValidationResult

    companion object {
        fun <T> missing(
            property: KMutableProperty0<T?>,
            severity: Severity,
            validationMessage: ValidationMessage<T?> = ValidationMessage { "`${property.name}` can not be `null`" },
            condition: Condition<T?> = Condition { false }
        ): MissingProperty? = missing(
            property.name,
            property.get(),
            severity,
            validationMessage,
            condition
        )

        fun <T> missing(
            propertyName: String,
            propertyValue: T?,
            severity: Severity,
            validationMessage: ValidationMessage<T?> = ValidationMessage { "`${propertyName}` can not be `null`" },
            condition: Condition<T?> = Condition { false }
        ): MissingProperty? = when {
            // Null always rejects, and the condition is checked only for non-null values. For
            // example, Condition { it == 0 } given 0 also rejects, while the default false
            // condition rejects null alone.
            propertyValue == null || condition.validate(propertyValue) -> MissingProperty(
                severity,
                propertyName,
                validationMessage.validationMessage()
            )

            else -> null
        }

        fun <T> invalid(
            property: KMutableProperty0<T?>,
            severity: Severity,
            validationMessage: ValidationMessage<T?> = ValidationMessage { "`${property.name}` can not be `null`" },
            condition: Condition<T?> = Condition { false }
        ): InvalidProperty? = invalid(
            property.name,
            property.get(),
            severity,
            validationMessage,
            condition
        )

        fun <T> invalid(
            propertyName: String,
            propertyValue: T?,
            severity: Severity,
            validationMessage: ValidationMessage<T?> = ValidationMessage { "`${propertyName}` can not be `null`" },
            condition: Condition<T?> = Condition { propertyValue == null }
        ): InvalidProperty? =
            when {
                // Unlike missing, null is not rejected by itself: only the condition decides, and
                // this overload's default condition rejects null.
                condition.validate(propertyValue) -> InvalidProperty(
                    severity,
                    propertyName,
                    validationMessage.validationMessage()
                )
                else -> null
            }
    }
}
