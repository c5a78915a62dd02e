/*
 * Closed set of Prebid server choices: two named hosts or a custom URL.
 */
package com.fenlelia.got.dfp_prebid.prebid

sealed interface PrebidHost {
    object Rubicon : PrebidHost
    object AppNexus : PrebidHost
    class Custom(val url: String) : PrebidHost
}
