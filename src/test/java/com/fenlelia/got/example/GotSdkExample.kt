/*
 * Builds the SDK once and idles the main looper until it reports State.Initialized. It then walks
 * three page and category pairs, printing each pair's ad positions and, in ascending order, what
 * each position loaded or failed with. Each listener sets its own done flag, and the loop moves on
 * once the flag is set or the wait runs out, so ads load one at a time into the same activity,
 * whose content view is replaced for each one.
 */
package com.fenlelia.got.example

import android.os.Looper
import androidx.activity.ComponentActivity
import com.fenlelia.got.Environment
import com.fenlelia.got.GotSdkBuilder
import com.fenlelia.got.State
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.afsh_native.AdSenseForShoppingNativeNetwork
import com.fenlelia.got.api.Transformation
import com.fenlelia.got.dfp.DfpNetwork
import com.fenlelia.got.dfp_prebid.DfpPrebidNetwork
import com.fenlelia.got.dfp_prebid.prebid.PrebidConfig
import com.fenlelia.got.dfp_prebid.prebid.PrebidHost
import com.fenlelia.got.utils.AssetsFileTenantSettingsProviderImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The ad SDK as an app uses it: a GotSdk for the tenant "example" from the tenant settings file that ships with it
 * (assets/sponsored_ads_default_config.json, HARDCODED environment: no backend), the ad positions of a page, and
 * an ad view per position, loaded in an activity. Run: mvn -B test -Dtest=GotSdkExample
 */
@RunWith(RobolectricTestRunner::class)
class GotSdkExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var initialized = false
        val sdk = GotSdkBuilder.withTenant(Environment.HARDCODED, "example")
            .applicationVersion("1.0", "1")
            .experimentGroups(emptyMap())
            .dynamicConditions(mapOf("country" to "CA"))
            .registerNetworks(
                DfpNetwork(),
                DfpPrebidNetwork(PrebidConfig("example-account", PrebidHost.AppNexus)),
                AdSenseForShoppingNativeNetwork(),
            )
            .defaultConfiguration(activity, AssetsFileTenantSettingsProviderImpl.HARDCODED_CONFIG_FILE_NAME)
            .stateListener { state -> if (state is State.Initialized) initialized = true }
            .build(activity)
        // idleUntil does not fail on timeout, so the walk below runs even if initialization never
        // reported.
        idleUntil { initialized }

        for ((page, category) in listOf("SRP" to "bikes", "SRP" to "cars", "VIP" to "bikes")) {
            val positions = sdk.getAdPositions(category, page)
            println("$page/$category: ad positions $positions")
            // Sorted so the printed order is ascending, whatever the order of the returned set.
            for (position in positions.sorted()) {
                var done = false
                val listener = object : AdViewListener {
                    override fun onAdLoaded(configuration: Configuration) {
                        println("  position $position: loaded ${describe(configuration)}")
                        done = true
                    }

                    // A failure leaves done false, so a position where nothing loads holds the
                    // loop for the full 10 s.
                    override fun onAdFailedToLoad(configuration: Configuration?, throwable: Throwable?) {
                        println("  position $position: failed ${configuration?.let(::describe)}: $throwable")
                    }
                }
                val adView = sdk.getAdView(activity, category, position, page, listener, Transformation { })
                // A position with no configuration gets no view and is skipped without output.
                if (adView == null) continue
                activity.setContentView(adView.view)
                adView.loadAd()
                idleUntil { done }
            }
        }
    }

    private fun describe(configuration: Configuration) =
        "${configuration.adType} `${configuration.settingsId}`" + if (configuration.metadata.backfill) " (backfill)" else ""

    /**
     * Unlike a failing wait, this gives up silently after 10 s and leaves the caller to carry on.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
