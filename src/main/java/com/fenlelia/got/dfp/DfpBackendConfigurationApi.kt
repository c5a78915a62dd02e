/*
 * Declares the ad unit id and ad sizes a backend configuration supplies.
 */
package com.fenlelia.got.dfp

import com.google.android.gms.ads.AdSize

interface DfpBackendConfigurationApi {
    var gamAdUnitId: String?
    var gamAdSizes: List<AdSize>
}
