/*
 * A deprecated partial AdView that holds a configuration and a listener, logs lifecycle events
 * without an owner at verbose level, and formats debug text for a callback. A status or raw text
 * passes through setDebugText. That method prefixes the ad type, plus a backfill marker for
 * backfill configurations, then invokes debugMessagesCallback. Companion helpers turn request
 * statuses and integer error codes into readable messages.
 */
package com.fenlelia.got.adnetwork.api

import androidx.lifecycle.LifecycleOwner
import com.fenlelia.got.utils.logging.Logger

@Deprecated(message = "Legacy. Will be removed in the future")
public abstract class BaseAdView<CONFIGURATION : Configuration>(
    configuration: CONFIGURATION,
    public val adViewListener: AdViewListener,
    private val type: String,
    private val debugMessagesCallback: (String) -> Unit
) : AdView {

    /**
     * This field is protected and mutable, and setDebugText reads metadata.backfill on every call,
     * so replacing the configuration changes later prefixes.
     */
    protected var configuration: CONFIGURATION = configuration
    public var isRequestFinished: Boolean = false

    override fun onCreate() {
        Logger.v("AdView onCreate")
    }

    override fun onStart() {
        Logger.v("AdView onStart")
    }

    override fun onResume() {
        Logger.v("AdView onResume")
    }

    override fun onPause() {
        Logger.v("AdView onPause")
    }

    override fun onStop() {
        Logger.v("AdView onStop")
    }

    override fun onDestroy() {
        Logger.v("AdView onDestroy")
    }

    /**
     * The owner-taking callbacks just forward to AdView's defaults; the logging lives only in the
     * overrides without an owner above.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * With type "banner" and text "Ad loaded", this sends "Backfill - banner: Ad loaded" when
     * backfill is true and "banner: Ad loaded" when it is false.
     */
    public fun setDebugText(debugText: String) {
        val richText: String =
            if (configuration.metadata.backfill) "Backfill - " + type + ": " + debugText else type + ": " + debugText
        val finalText: String = richText
        debugMessagesCallback.invoke(finalText)
    }

    /**
     * The status is converted through getDebugMessage, so AD_LOADED reaches the callback as
     * "banner: Ad loaded" for type "banner" without backfill.
     */
    public fun setDebugText(adRequestStatus: AdRequestStatus) {
        val message = getDebugMessage(adRequestStatus)
        setDebugText(message)
    }

    public companion object {
        /**
         * This when is an exhaustive expression over the enum, so adding an AdRequestStatus value
         * without a branch here fails compilation.
         */
        public fun getDebugMessage(requestStatus: AdRequestStatus): String {
            return when (requestStatus) {
                AdRequestStatus.AD_REQUESTED -> "Ad requested"
                AdRequestStatus.QUERYING_AD_BIDDERS -> "Querying Ad Bidders"
                AdRequestStatus.AD_LOADED -> "Ad loaded"
                AdRequestStatus.NO_FILL -> "No fill"
                AdRequestStatus.AD_FAILED_TO_LOAD -> "Ad failed to load"
                AdRequestStatus.AD_VIEW_CREATED -> "View created"
                AdRequestStatus.UNKNOWN -> "Unknown"
            }
        }

        /**
         * Codes 0 to 3 map to fixed labels, and any other code, such as 7, yields "Unknown error
         * code: 7".
         */
        public fun getDebugErrorMessage(errorCode: Int): String {
            return when (errorCode) {
                3 -> "No fill"
                2 -> "Network error"
                1 -> "Invalid request"
                0 -> "Internal error"
                else -> "Unknown error code: $errorCode"
            }
        }
    }
}
