/*
 * Checks an AdSenseForShoppingNativeConfiguration for missing settings and reports them as one
 * ValidationResult; a missing clientId is an error, and every other gap is only a warning.
 */
package com.fenlelia.got.afsh_native

import com.fenlelia.got.adnetwork.api.MissingProperty
import com.fenlelia.got.adnetwork.api.Severity
import com.fenlelia.got.adnetwork.api.ValidationResult
import com.fenlelia.got.adnetwork.api.Validator

object AdSenseForShoppingNativeValidator : Validator<AdSenseForShoppingNativeConfiguration> {


    override fun validate(configuration: AdSenseForShoppingNativeConfiguration): ValidationResult {

       // listOfNotNull drops null results, keeping only checks that produced a MissingProperty;
       // numberOfAds is flagged only when it is exactly 0, so negative counts pass.
       val missingProperties = listOfNotNull(
            MissingProperty.rejectIfNull(configuration.clientId, Severity.ERROR, "clientId"),
            MissingProperty.rejectIfNull(configuration.templateId, Severity.WARN, "templateId"),
            MissingProperty.rejectIf(configuration.numberOfAds == 0 , Severity.WARN, "numberOfAds"),
            MissingProperty.rejectIfNull(configuration.requestThreshold, Severity.WARN,"requestThreshold"),
            MissingProperty.rejectIfNull(configuration.cacheEnabled, Severity.WARN,"cacheEnabled"),
            MissingProperty.rejectIfNull(configuration.adSafe, Severity.WARN,"adSafe")
        )

        return ValidationResult(missingProperties)
    }
}
