/*
 * Builds a Flutter platform view that requests a search ad through SearchAdController and reports
 * the outcome back to Dart. Construction parses the creation params into SponsoredAdData. If
 * LibertyPlugin has an activity, it then builds the query and channel with
 * SponsoredAdConfigurationHelper and calls loadAds. On success the ad view is added to
 * linearLayout on the main thread and its height is polled. On a failure before any success,
 * loadFailed is sent instead. Both messages use a MethodChannel named "liberty_" plus viewId, so
 * the Dart side must listen on that per-view name.
 */
package ca.elnelix.liberty

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.google.android.gms.ads.afsn.AdListener
import com.google.android.gms.ads.afsn.SearchAdController
import com.google.android.gms.ads.afsn.search.SearchAdOptions
import com.google.android.gms.ads.afsn.search.SearchAdRequest

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import java.util.Timer
import java.util.TimerTask

class NativeView(private val context: Context, creationParams: Map<String?, Any?>?, val viewId: Int) : PlatformView {

    /**
     * Set once the listener reports a load, after which onAdFailed sends nothing, so a failure
     * that follows a success never reaches Dart.
     */
    private var afsLoaded = false
    /**
     * Assigned only when an activity exists at construction; reading it before assignment throws.
     */
    lateinit var searchAdController: SearchAdController
    var linearLayout: LinearLayout = LinearLayout(context)
    val adData: SponsoredAdData

    init {
        // Null params are parsed as an empty map, so adData always comes from fromMap.
        adData = creationParams?.let { SponsoredAdData.fromMap(it) } ?: SponsoredAdData.fromMap(emptyMap())

        getSponsoredAdView()
    }

    private fun getSponsoredAdView() {
        val activity = LibertyPlugin.activity
        // Without an activity no request is made and the view stays an empty layout.
        if (activity != null) {
            val configurationHelper = SponsoredAdConfigurationHelper()
            val searchAdRequest = SearchAdRequest.Builder().apply {
                // Passing false leaves locationName out of the query text.
                this.setQuery(configurationHelper.buildAdsenseQuery(adData, false))
            }.build()
            val context = activity as Context
            val clientId = adData.clientId
            val templateId = adData.templateId
            val searchAdOptions =
                SearchAdOptions.Builder().apply {
                    this.setAdType(0)
                    this.setChannel(configurationHelper.buildAdsenseChannelId(adData))
                    this.setPrefetch(true)
                }.build()


            searchAdController =
                SearchAdController(
                    context,
                    clientId,
                    templateId,
                    searchAdOptions,
                    object : AdListener() {
                        // The error code is passed only to super; whether Dart hears of the
                        // failure depends on afsLoaded in onAdFailed.
                        override fun onAdFailedToLoad(p0: Int) {
                            super.onAdFailedToLoad(p0)
                            this@NativeView.onAdFailed()
                        }

                        override fun onAdLoaded() {
                            // The flag is set before the UI post, so a later failure is suppressed
                            // even before the view is added.
                            afsLoaded = true
                            createAndShowAdsenseAd()
                        }


                    })

            searchAdController.loadAds(searchAdRequest)
        }
    }

    fun createAndShowAdsenseAd() {
        // Creating, adding and populating the view all run on the main looper, whatever thread the
        // listener uses.
        Handler(Looper.getMainLooper()).post {
            val adView = searchAdController.createAdView()
            linearLayout.addView(adView)
            // The view is populated after it is attached, and height polling starts only once it
            // holds content.
            searchAdController.populateAdView(adView, adData.uuid)
            tryMeasureHeight()
        }
    }

    override fun getView(): View {
        linearLayout.gravity= Gravity.CENTER
        return linearLayout
    }

    override fun dispose() {

    }

    fun onAdFailed() {
        if (!afsLoaded) {
            Handler(Looper.getMainLooper()).post {
                val channel =
                    MethodChannel(LibertyPlugin.binaryMessenger, "liberty_" + viewId.toString())
                channel.invokeMethod("loadFailed", null)
            }
        }

    }

    /**
     * Polls every 100 ms from time 0 on a Timer thread and measures on the UI thread. Once the
     * height reaches 100 px, heightChanged is sent with 80 added (150 measured gives 230) and the
     * timer stops. The counter starts at 60 and the timer is cancelled when it reads 0.
     */
    private fun tryMeasureHeight() {
        val LOADING_COUNTER = 60
        var loadingCounter = LOADING_COUNTER
        val timer = Timer()
        val loadTimePeriod: Long = 100
        val extraHeight = 80
        timer.schedule(object : TimerTask() {
            override fun run() {
                if (loadingCounter == 0) {
                    timer.cancel()
                }
                LibertyPlugin.activity?.runOnUiThread {
                    measureHeight(timer)
                    if (linearLayout.measuredHeight >= 100) {
                        val channel =
                            MethodChannel(LibertyPlugin.binaryMessenger, "liberty_" + viewId)
                        channel.invokeMethod(
                            "heightChanged",
                            linearLayout.measuredHeight + extraHeight
                        )
                        timer.cancel()
                    }
                    loadingCounter--
                }
            }
        }, 0, loadTimePeriod)
    }

    internal fun measureHeight(timer: Timer) {
        // UNSPECIFIED specs let the layout report its natural size instead of one bounded by a
        // parent.
        val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        try {
            linearLayout.measure(width, height)
        } catch (e: Exception) {
            timer.cancel()
            Log.i(TAG, "Error on measure=" + e.message)
        }
    }

    companion object {
        /** Attempts to calculate the height of adview every 100ms */
        const val HEIGHT_CALCULATION_INTERVAL: Long = 100
        /** Stops calculation of adview height after this many attempts */
        const val LOADING_COUNTER = 60
        /** Minimum measured height for the ad view to count as loaded */
        const val MINIMUM_HEIGHT = 100
        /** Extra height needs to pad the adview height */
        const val EXTRA_HEIGHT = 80
        const val TAG = "NativeView"
    }
}
