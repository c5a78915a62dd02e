/*
 * Holds optional user and app targeting values; PrebidWrapper.init skips every null field, so only
 * the fields that are set reach the SDK.
 */
package com.fenlelia.got.dfp_prebid.prebid

data class TargetingParams(
    val bundleName: String? = null,
    val storeUrl: String? = null,
    val subjectToCoppa: Boolean? = null,
    val subjectToGdpr: Boolean? = null,
    val gdprConsentString: String? = null,
    val purposeConsents: String? = null,
    val yearOfBirth: Int? = null,
    val gender: Gender? = null,
    val domain: String? = null,
    val omidPartnerName: String? = null,
    val omidPartnerVersion: String? = null,
) {
    enum class Gender {
        FEMALE, MALE, UNKNOWN
    }
}
