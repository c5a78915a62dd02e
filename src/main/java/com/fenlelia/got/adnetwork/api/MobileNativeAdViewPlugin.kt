/*
 * Legacy native ad view plugin whose public requestStatus starts at AD_REQUESTED. hasRequestLoaded
 * is true only once something sets it to AD_LOADED.
 */
package com.fenlelia.got.adnetwork.api

@Deprecated(level = DeprecationLevel.WARNING, message = "Legacy. Will be removed in the future")
abstract class MobileNativeAdViewPlugin<F : Configuration>(
    testMode: Boolean,
    debugMode: Boolean,
    configuration: F
) : BaseAdViewPlugin<F>(testMode, debugMode, configuration) {

    var requestStatus: AdRequestStatus = AdRequestStatus.AD_REQUESTED

    fun hasRequestLoaded(): Boolean = requestStatus == AdRequestStatus.AD_LOADED

    abstract fun load()
}
