/*
 * Builds one Ad Manager banner view and one ad request builder from the configuration when the
 * plugin is constructed, then loads ads into a view it is given. generateAdManagerAdView applies
 * the ad unit, sizes, height and side padding. createBuilder applies the content URL, publisher
 * id, keywords and custom targeting. The adLoaded flag limits loadAd to one request, and
 * forceBackfill replaces that request with a posted no-fill failure.
 */
package com.fenlelia.got.dfp

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.fenlelia.got.adnetwork.api.AdViewPlugin
import com.fenlelia.got.adnetwork.api.BaseAdViewPlugin
import com.fenlelia.got.utils.logging.Logger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

open class DfpAdViewPlugin<T : DfpConfigurationApi>(
        testMode: Boolean,
        debugMode: Boolean,
        context: Context,
        configuration: DfpConfigurationApi
) : BaseAdViewPlugin<DfpConfigurationApi>(testMode, debugMode, configuration), AdViewPlugin {

    /**
     * This returns 0 when no height resource is set, the same value generateAdManagerAdView treats
     * as absent.
     */
    val heightRes: Int
        get() = configuration.heightRes ?: 0

    var adLoaded = false

    private val adView: AdManagerAdView = generateAdManagerAdView(context)

    /**
     * The builder is created once, so every request built from it carries the same targeting.
     */
    val adRequestBuilder: AdManagerAdRequest.Builder = createBuilder()

    private fun createBuilder(): AdManagerAdRequest.Builder {
        Logger.v("DFP", "Creating AdManagerAdRequest")
        val builder = AdManagerAdRequest.Builder()

        configuration.contentUrl?.let { url ->
            if (url.isNotBlank()) {
                Logger.i("DFP Content URL", "DFP Content URL: " + url)
                try {
                    // An over-long URL throws here; it is logged and the request is built without
                    // a content URL.
                    builder.setContentUrl(url)
                } catch (e: IllegalArgumentException) {
                    Logger.e("DFP Content URL", "Content url can not be too long", e) }
            }
        }

        configuration.publisherId?.let(builder::setPublisherProvidedId) ?: run {
            Logger.v("DFP", "Configuration `publisherProvidedId` is null")
        }

        configuration.keywords
                .filter(String::isNotEmpty)
                .forEach(builder::addKeyword)

        configuration.customTargeting.forEach { (key, value) ->
            Logger.v("DFP", "Adding custom targeting parameter `$key`=`$value`")
            builder.addCustomTargeting(key, value)
        }

        return builder
    }

    private fun generateAdManagerAdView(context: Context): AdManagerAdView {
        Logger.v("DFP", "Generating AdManagerAdView")
        val newView = AdManagerAdView(context)

        configuration.gamAdUnitId?.let { id ->
            newView.adUnitId = id
            Logger.v("DFP", "AdManagerAdView.adUnitId was assigned to {$id}")
        } ?: Logger.e("DFP", "AdManagerAdView.adUnitId was not assigned")

        configuration.gamAdSizes
                .filterNotNull()
                .also { adSizes ->
                    newView.setAdSizes(*adSizes.toTypedArray())
                    // An empty size list is still applied to the view; emptiness only changes the
                    // log level.
                    if (adSizes.isEmpty())
                        Logger.e("DFP", "AdManagerAdView.adSizes was assigned to empty list")
                    else Logger.v("DFP", "AdManagerAdView.adSizes was assigned to {$adSizes}")
                }

        // A null or 0 resource falls back to MATCH_PARENT; otherwise the pixel dimension is
        // truncated, so 50.75 becomes 50.
        val height = configuration.heightRes?.takeIf { it != 0 }?.let {
            context.resources.getDimension(it).toInt()
        } ?: ViewGroup.LayoutParams.MATCH_PARENT

        newView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)

        // The same padding goes on the left and right, and null resets every side to 0.
        configuration.sidePadding.run {
            if (this != null) {
                newView.setPadding(this, 0, this, 0)
            } else {
                newView.setPadding(0, 0, 0, 0)
            }
        }
        newView.requestLayout()

        return newView
    }

    /**
     * The view built at construction is reused only while it is visible; otherwise a new one is
     * built from the same configuration.
     */
    fun getDfpView(context: Context): AdManagerAdView =
            adView.takeIf { it.visibility == View.VISIBLE }
                    ?: run { generateAdManagerAdView(context) }

    open fun loadAd(adView: AdManagerAdView, adListener: AdListener) {
        Logger.v("DFP", "Requesting ad to load")
        // Once the flag is set, later calls only log, so each plugin requests at most one ad.
        if (!adLoaded) {
            if (!forceBackfill) {
                adView.adListener = adListener
                adView.loadAd(adRequestBuilder.build())
                adLoaded = true
            } else {
                // Handler() binds to the calling thread's looper, so the failure is delivered on
                // that thread after loadAd returns.
                Handler().post {
                    adLoaded = true
                    adListener.onAdFailedToLoad(LoadAdError(
                            AdRequest.ERROR_CODE_NO_FILL,
                            "DFP ad failed to load",
                            "Unknown",
                            null, null
                    ))
                }
            }
        }
    }
}
