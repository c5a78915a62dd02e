/*
 * Holds the Prebid account, host and request settings, and maps the chosen host to the SDK's Host
 * value.
 */
package com.fenlelia.got.dfp_prebid.prebid

import org.prebid.mobile.Host

data class PrebidConfig(
    val prebidAccountId: String,
    val host: PrebidHost,
    val shareGeoLocation: Boolean = false,
    val timeoutMillis: Int = 2000,
    val targetingParams: TargetingParams? = null,
    var signalsApis: List<Int> = listOf()
) {

    /**
     * For Custom, sets hostUrl on the Host.CUSTOM constant itself before returning it.
     */
    fun asPrebidHost() = when (host) {
        is PrebidHost.Rubicon -> Host.RUBICON
        is PrebidHost.AppNexus -> Host.APPNEXUS
        is PrebidHost.Custom -> Host.CUSTOM.also { it.hostUrl = host.url }
    }
}
