/*
 * Sends ad requests through a SearchAdController that the AdSenseForShoppingNativeCache keeps per
 * template id. Views with the same template, query and client id reuse one controller and its ads.
 * When a cached wrapper can be reused, loadAd claims an ad for this position if one remains, or
 * else queues the request and fetches more. Otherwise it builds a request, controller and wrapper,
 * caches the wrapper and starts loading. The view calls setPosition before loadAd, then the
 * finish, populate, fetch-more and queue-failure methods from its callbacks.
 */
package com.fenlelia.got.afsh_native

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.AndroidRuntimeException
import android.view.ViewGroup
import com.fenlelia.got.adnetwork.api.BaseAdViewPlugin
import com.fenlelia.got.afsh_native.cache.AdSenseForShoppingNativeCache
import com.fenlelia.got.afsh_native.cache.AdSenseForShoppingNativeCache.SearchAdControllerWrapper
import com.fenlelia.got.utils.logging.Logger
import com.google.android.gms.ads.afsn.AdListener
import com.google.android.gms.ads.afsn.SearchAdController
import com.google.android.gms.ads.afsn.search.SearchAdOptions
import com.google.android.gms.ads.afsn.search.SearchAdRequest

class AdSenseForShoppingNativeAdViewPlugin(testMode: Boolean, debugMode: Boolean, context: Context, configuration: AdSenseForShoppingNativeConfiguration)
    : BaseAdViewPlugin<AdSenseForShoppingNativeConfiguration>(testMode, debugMode, configuration) {

    /**
     * Throws ClassCastException unless the context is an Activity.
     */
    private val cache = AdSenseForShoppingNativeCache(context as Activity, javaClass.simpleName)
    /**
     * Once true, later loadAd calls do nothing.
     */
    private var adLoaded: Boolean = false
    /**
     * Key into the wrapper's populated positions and part of the container identifier.
     */
    private var position: Int = 0

    companion object {
        private const val AFS_NATIVE_AD_VIEW = "AfsNativeAdView"
        private const val AD_CACHE_PREFIX = "ad"
    }

    fun loadAd(context: Context, adListener: AdListener) {
        Logger.v("AdSenseForShopping-Native", "Requesting ad to load")
        if (!adLoaded) {
            if (!forceBackfill) {
                try {
                    if (shouldUseExistingSearchAdRequest()) {
                        Logger.i("AdSenseForShopping-Native", "Ad should use existing SearchAdRequest")

                        Logger.v("AdSenseForShopping-Native", "Retrieving SearchAdRequest from cache")
                        // shouldUseExistingSearchAdRequest has already required this wrapper to be
                        // non-null.
                        val searchAdControllerWrapper = requireNotNull(searchAdControllerForTemplateId())

                        // This position was claimed earlier, so the ad is reported loaded at once
                        // without using another one.
                        if (hasAdInPositionPopulated(position)) {
                            Logger.v("AdSenseForShopping-Native", "Ad is already populated on position `$position`")
                            adListener.onAdLoaded()

                        } else if (searchAdControllerWrapper.adsRemaining() > 0) {
                            // An unused ad remains, so this position claims it.
                            Logger.v("AdSenseForShopping-Native", "Populating ad on position `$position`")
                            searchAdControllerWrapper.setPopulatedPosition(position)
                            adListener.onAdLoaded()

                        } else {
                            // No ads are left, so this listener waits in the wrapper's queue while
                            // more ads are fetched.
                            Logger.v("AdSenseForShopping-Native", "Request added to queue")
                            searchAdControllerWrapper.addRequestInQueue(configuration, adListener)
                            loadMoreAds()
                        }

                    } else {
                        Logger.i("AdSenseForShopping-Native", "Creating new ad request")
                        val searchRequestBuilder = SearchAdRequest.Builder()
                        // An empty or null query fails with code 1 and returns before adLoaded is
                        // set, so a later loadAd can try again.
                        if (configuration.query.isNullOrEmpty()) {
                            adListener.onAdFailedToLoad(1)
                            return
                        }

                        Logger.v("AdSenseForShopping-Native", "Query set to ${configuration.query}")
                        searchRequestBuilder.setQuery(configuration.query)
                        val searchRequestAd = searchRequestBuilder.build()

                        Logger.v("Creating SearchAdController")
                        // clientId and templateId must be non-null; a NullPointerException here is
                        // not caught by the handlers below.
                        val searchAdController = SearchAdController(context,
                                configuration.clientId!!,
                                configuration.templateId!!,
                                createSearchAdOptionsBuilder().build(),
                                adListener)

                        Logger.v("Creating SearchAdControllerWrapper")
                        val searchAdControllerWrapper = SearchAdControllerWrapper(
                                searchAdController,
                                searchRequestAd,
                                configuration.clientId)
                        Logger.v("Storing SearchAdControllerWrapper into cache")
                        // Stored under the template id so later plugins with the same template can
                        // find it through shouldUseExistingSearchAdRequest.
                        cache.cacheInstance.putSearchAdControllerWrapperInMap(configuration.templateId, searchAdControllerWrapper)
                        Logger.v("Requesting SearchAdControllerWrapper to load ads")
                        searchAdControllerWrapper.loadAds(searchRequestAd)
                    }
                    // Reached after each reuse branch and after a new request, but not after a
                    // caught exception.
                    adLoaded = true
                } catch (exception: IllegalStateException) {
                    // Play Services failures are only logged: the listener is not told and
                    // adLoaded stays false, so loadAd can be retried.
                    Logger.e("AdSenseForShopping-Native", "Crash related to PlayServices", exception)
                } catch (exception: AndroidRuntimeException) {
                    Logger.e("AdSenseForShopping-Native", "Crash related to PlayServices", exception)
                }
            } else {
                Logger.v("AdSenseForShopping-Native", "Ad forcebackfill triggered")
                // Failure code 0 is posted rather than called directly, so the listener runs after
                // loadAd returns; Handler() uses the current thread's looper.
                Handler().post {
                    adLoaded = true
                    adListener.onAdFailedToLoad(0)
                }
            }
        }
    }

    /**
     * False when no wrapper is cached or it has no populated positions.
     */
    fun hasAdInPositionPopulated(position: Int): Boolean {
        val searchAdControllerWrapper = searchAdControllerForTemplateId()
        return searchAdControllerWrapper?.let {
            return searchAdControllerWrapper.populatedPositions?.contains(position) ?: false
        } ?: false
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    private fun createSearchAdOptionsBuilder(): SearchAdOptions.Builder {
        Logger.v("Creating SearchAdOptions")
        val builder = SearchAdOptions.Builder()

        Logger.v("adTest is set to `$testMode`")
        builder.setAdtest(testMode)

        // Maps the subtype to the SDK's ad type value.
        val adType = when (configuration.subType) {
            AdSenseForShoppingNativeConfiguration.SubType.TEXT -> 0
            AdSenseForShoppingNativeConfiguration.SubType.PLA_PACK -> 1
        }
        Logger.v("adType is set to `$adType`")
        builder.setAdType(adType)

        Logger.v("prefetch is set to `${configuration.prefetch}`")
        builder.setPrefetch(configuration.prefetch)

        // A count of zero or less becomes 1; for example 0 gives 1 and 3 stays 3.
        val numAdsRequested = if (configuration.numberOfAds <= 0) 1 else configuration.numberOfAds
        Logger.v("numAdsRequested is set to `$numAdsRequested`")
        builder.setNumAdsRequested(numAdsRequested)

        // Defaults to "high" when null or empty.
        val adSafe = if (configuration.adSafe.isNullOrEmpty()) "high" else configuration.adSafe
        Logger.v("adSafe is set to `$adSafe`")
        builder.setAdsafe(adSafe!!)

        // The channel is set only when it has text.
        configuration.channel.onHasText {
            builder.setChannel(it)
            Logger.v("channelBackFill is set to `$it`")
        }

        return builder;
    }

    /**
     * Reuse requires the cache to be enabled (a null cacheEnabled throws) and a map entry for the
     * template. The wrapper needs a controller and a request with the same query. Its adUnitId
     * must equal the configured client id.
     */
    private fun shouldUseExistingSearchAdRequest(): Boolean {
        val searchAdRequestWrapper = searchAdControllerForTemplateId()
        return (
                configuration.cacheEnabled!!
                        && cache.cacheInstance.getSearchAdControllerWrapperMap(configuration.templateId) != null
                        && searchAdRequestWrapper != null
                        && searchAdRequestWrapper.searchAdController != null
                        && searchAdRequestWrapper.searchAdRequest != null
                        && searchAdRequestWrapper.searchAdRequest!!.query == configuration.query
                        && searchAdRequestWrapper.adUnitId != null
                        && searchAdRequestWrapper.adUnitId == configuration.clientId)
    }

    private fun searchAdControllerForTemplateId(): SearchAdControllerWrapper? {
        return cache.getSearchAdController(configuration.templateId)
    }

    fun createAdView(container: ViewGroup) {
        // With populateAdOnCreate false, the container stays empty.
        if (configuration.populateAdOnCreate) {
            populateAdView(container)
        }
    }

    /**
     * Marks the request finished, asks the controller for a view, tags and adds it, then records
     * the position and populates it.
     */
    private fun populateAdView(container: ViewGroup) {
        setCacheRequestFinished()
        val searchAdControllerWrapper = searchAdControllerForTemplateId()

        searchAdControllerWrapper?.let {
            val searchAdView = it.createAdView()
            searchAdView?.let {
                searchAdView.contentDescription = AFS_NATIVE_AD_VIEW
                container.addView(searchAdView)

                // For position 2 and adKey "x" this gives "ad2x"; a null adKey gives "ad2".
                val containerIdentifier = "${AD_CACHE_PREFIX}$position${configuration.adKey ?: ""}"
                searchAdControllerWrapper.setPopulatedPosition(position)
                searchAdControllerWrapper.populateAdView(searchAdView, containerIdentifier)
            }
        }
    }

    /**
     * Clears the in-progress flag of the cached wrapper; does nothing when no wrapper is cached.
     */
    fun setCacheRequestFinished() {
        val searchAdControllerWrapper = searchAdControllerForTemplateId()
        searchAdControllerWrapper?.let {
            searchAdControllerWrapper.isRequestInProgress(false)
        }
    }

    /**
     * Each call fails only the request taken from the head of the queue, with code 3.
     */
    fun failedAdToPopulateForAdsInQueue() {
        val searchAdControllerWrapper = searchAdControllerForTemplateId()
        searchAdControllerWrapper?.let {
            setCacheRequestFinished()
            val queuedAd = searchAdControllerWrapper.nextAdFromQueue
            queuedAd?.listener?.onAdFailedToLoad(3)
        }
    }

    /**
     * Fetches more ads only while requests are waiting in the queue.
     */
    fun loadMoreAdsIfNeeded() {
        val searchAdControllerWrapper = searchAdControllerForTemplateId()
        searchAdControllerWrapper?.requestQueue?.let {
            if (!it.isEmpty()) {
                loadMoreAds()
            }
        }
    }

    fun clearCache() = cache.cacheInstance.resetSearchAdControllerWrapperMap()

    /**
     * A null requestThreshold is passed as 0.
     */
    private fun loadMoreAds() {
        val searchAdRequestWrapper = searchAdControllerForTemplateId()
        searchAdRequestWrapper?.run {
            fetchAds(configuration.requestThreshold ?: 0, configuration.forceLoad)
        }
    }
}
