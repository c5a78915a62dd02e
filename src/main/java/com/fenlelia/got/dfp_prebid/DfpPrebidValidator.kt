/*
 * Checks a DfpPrebidConfiguration and gathers every broken rule into one ValidationResult. Missing
 * or empty gamAdSizes and a null prebidConfigId are errors. An auto-refresh period that is set but
 * is neither zero nor at least 30000 ms is only a warning.
 */
package com.fenlelia.got.dfp_prebid

import com.fenlelia.got.adnetwork.api.InvalidProperty
import com.fenlelia.got.adnetwork.api.MissingProperty
import com.fenlelia.got.adnetwork.api.RejectedProperty
import com.fenlelia.got.adnetwork.api.Severity
import com.fenlelia.got.adnetwork.api.ValidationResult
import com.fenlelia.got.adnetwork.api.Validator

internal object DfpPrebidValidator : Validator<DfpPrebidConfiguration> {
    override fun validate(configuration: DfpPrebidConfiguration): ValidationResult {
        // listOfNotNull keeps only non-null results, so a null autoRefreshPeriodMillis skips that
        // check entirely. For example, 15000 triggers the warning, while 0 and 30000 do not.
        val rejectedProperties = listOfNotNull<RejectedProperty>(
            MissingProperty.rejectIfNullOrEmpty(
                property = configuration.gamAdSizes,
                severity = Severity.ERROR,
                propertyName = "gamAdSizes"
            ),
            MissingProperty.rejectIfNull(
                property = configuration.prebidConfigId,
                severity = Severity.ERROR,
                propertyName = "prebidConfigId"
            ),
            configuration.autoRefreshPeriodMillis?.let { refreshPeriodMillis ->
                InvalidProperty.rejectIf(
                    condition = refreshPeriodMillis < 30000 && refreshPeriodMillis != 0,
                    severity = Severity.WARN,
                    propertyName = "autoRefreshPeriodMillis",
                    additionalMessage = "Must be zero or at least 30000"
                )
            }
        )
        return ValidationResult(rejectedProperties)
    }
}
