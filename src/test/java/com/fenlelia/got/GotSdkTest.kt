/*
 * Tests the ad SDK built for the tenant "example" with three ad networks and a default settings
 * file. The tests cover how tenant settings turn into ad positions and per-position
 * configurations, how a configuration that fails validation is reported and replaced by a
 * backfill, how each cache overwrite strategy passed to refresh changes the positions, and how an
 * experiment group picks pages and is reported to a GotBackendServer. Each build waits, idling the
 * main looper, until the SDK reports that the provided settings were applied. Each ad load waits
 * until a success reaches the shared loaded list, and tests clear that list between loads so
 * single() sees only the latest ad.
 */
package com.fenlelia.got

import android.os.Looper
import androidx.activity.ComponentActivity
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.ConfigurationSource
import com.fenlelia.got.adnetwork.api.ExperimentConfiguration
import com.fenlelia.got.adnetwork.api.Placement
import com.fenlelia.got.adnetwork.api.TenantSettingsMetadata
import com.fenlelia.got.afsh_native.AdSenseForShoppingNativeConfiguration
import com.fenlelia.got.afsh_native.AdSenseForShoppingNativeNetwork
import com.fenlelia.got.api.CacheOverwriteStrategy
import com.fenlelia.got.api.Experiment
import com.fenlelia.got.api.GotSdk
import com.fenlelia.got.api.Transformation
import com.fenlelia.got.dfp.DfpConfiguration
import com.fenlelia.got.dfp.DfpNetwork
import com.fenlelia.got.dfp_prebid.DfpPrebidConfiguration
import com.fenlelia.got.dfp_prebid.DfpPrebidNetwork
import com.fenlelia.got.dfp_prebid.prebid.PrebidConfig
import com.fenlelia.got.dfp_prebid.prebid.PrebidHost
import com.fenlelia.got.houston.HoustonExperimentation
import com.fenlelia.got.stubserver.GotBackendServer
import com.google.android.gms.ads.AdSize
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class GotSdkTest {
    /**
     * CopyOnWriteArrayList lets awaitMain iterate these lists while callbacks append to them,
     * without ConcurrentModificationException.
     */
    private val states = CopyOnWriteArrayList<State>()
    private val loaded = CopyOnWriteArrayList<Configuration>()
    /**
     * Each failure is stored as the rejected configuration and its error; either may be null.
     */
    private val failed = CopyOnWriteArrayList<Pair<Configuration?, Throwable?>>()
    private val listener = object : AdViewListener {
        override fun onAdLoaded(configuration: Configuration) {
            loaded.add(configuration)
        }

        override fun onAdFailedToLoad(configuration: Configuration?, throwable: Throwable?) {
            failed.add(configuration to throwable)
        }
    }
    /**
     * Built on first use, so a test that loads no ad, such as the refresh test, never creates it.
     */
    private val activity by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }

    /**
     * Tests override only the argument they need. A test that passes its own stateListener must
     * still add to states, because awaitMain in build reads them.
     */
    private fun build(
        environment: Environment = Environment.HARDCODED,
        tenant: String = "example",
        experiment: ExperimentConfiguration = ExperimentConfiguration.ExplicitExperimentConfiguration(emptyMap()),
        stateListener: StateListener = StateListener { states.add(it) },
    ): GotSdk {
        val sdk = GotSdkBuilder.withTenant(environment, tenant)
            .applicationVersion("1.0", "1")
            .experiment(experiment)
            .dynamicConditions(mapOf("country" to "CA"))
            .registerNetworks(
                DfpNetwork(),
                DfpPrebidNetwork(PrebidConfig("account-1", PrebidHost.Custom("http://127.0.0.1:9/auction"))),
                AdSenseForShoppingNativeNetwork(),
            )
            .defaultConfiguration(RuntimeEnvironment.getApplication(), "sponsored_ads_default_config.json")
            .stateListener(stateListener)
            .build(RuntimeEnvironment.getApplication())
        // The SDK is returned only after it reports applying an OverwriteWithProvided strategy, so
        // the tests' first calls run after that step rather than racing it.
        awaitMain { states.any { it is State.CacheOverwriteStrategyApplied && it.cacheOverwriteStrategy is CacheOverwriteStrategy.OverwriteWithProvided } }
        return sdk
    }

    /**
     * Robolectric's paused main looper runs nothing posted to it on its own, so each pass idles it
     * and then sleeps 10 ms for other threads. After 10 s, check throws IllegalStateException
     * listing the states seen.
     */
    private fun awaitMain(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out; states=$states" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * The !! fails at once when no configuration exists for the placement. The wait ends only on a
     * success, so a position where every ad fails times out instead.
     */
    private fun loadAd(sdk: GotSdk, category: String, position: Int, page: String) {
        val adView = sdk.getAdView(activity, category, position, page, listener, Transformation { })!!
        activity.setContentView(adView.view)
        adView.loadAd()
        awaitMain { loaded.isNotEmpty() }
    }

    @Test
    fun tenantSettingsBecomeTheConfigurationsOfEachPageAndPosition() {
        val sdk = build()

        assertEquals(setOf(3, 10), sdk.getAdPositions("bikes", "SRP"))
        assertEquals(setOf(5), sdk.getAdPositions("cars", "SRP"))
        assertEquals(emptySet<Int>(), sdk.getAdPositions("bikes", "HOME"))
        // Position 4 is not among bikes/SRP's 3 and 10, so no ad view is made for it.
        assertNull(sdk.getAdView(activity, "bikes", 4, "SRP", listener, Transformation { }))

        loadAd(sdk, "bikes", 3, "SRP")
        val banner = loaded.single() as DfpConfiguration
        assertEquals("/6499/example/srp-banner", banner.gamAdUnitId)
        assertEquals(listOf(AdSize.BANNER, AdSize(320, 100)), banner.gamAdSizes)
        assertEquals(mapOf("page" to "srp"), banner.customTargeting)
        // srp-banner is the primary settings of bikes/SRP position 3, so it is not marked as a
        // backfill.
        assertEquals(false, banner.metadata.backfill)

        loaded.clear()
        loadAd(sdk, "bikes", 10, "SRP")
        val prebid = loaded.single() as DfpPrebidConfiguration
        assertEquals("srp-prebid-1", prebid.prebidConfigId)
        assertEquals(listOf(AdSize.MEDIUM_RECTANGLE, AdSize.FLUID), prebid.gamAdSizes)
        // Placement takes position, page and category, an order unlike getAdView's category,
        // position and page.
        assertEquals(Placement(10, "SRP", "bikes"), prebid.metadata.placement)

        loaded.clear()
        loadAd(sdk, "cars", 5, "SRP")
        val shopping = loaded.single() as AdSenseForShoppingNativeConfiguration
        assertEquals(AdSenseForShoppingNativeConfiguration.SubType.PLA_PACK, shopping.subType)
        assertEquals("bicycles", shopping.query)
        assertTrue(failed.isEmpty())
    }

    @Test
    fun aConfigurationTheValidatorRejectsIsReportedAndTheBackfillLoads() {
        val sdk = build()

        // The primary settings of bikes/VIP position 1 fail validation. loadAd still returns,
        // because the backfill srp-banner loads, and the rejected configuration lands in failed.
        loadAd(sdk, "bikes", 1, "VIP")

        val (rejected, error) = failed.single()
        assertEquals("vip-banner-without-unit", rejected?.settingsId)
        assertTrue(error is InvalidConfigurationException)
        val backfill = loaded.single() as DfpConfiguration
        assertEquals("srp-banner", backfill.settingsId)
        assertEquals(true, backfill.metadata.backfill)
    }

    @Test
    fun refreshAppliesEachCacheOverwriteStrategy() {
        // sdk is lateinit because the listener refers to it before build returns. While build
        // runs, applying is null and no strategy is identical to it, so the listener never reads
        // sdk before it is assigned.
        lateinit var sdk: GotSdk
        var applying: CacheOverwriteStrategy? = null
        val positionsWhenApplied = CopyOnWriteArrayList<Set<Int>>()
        sdk = build(stateListener = StateListener { state ->
            states.add(state)
            if (state is State.CacheOverwriteStrategyApplied && state.cacheOverwriteStrategy === applying) {
                positionsWhenApplied.add(sdk.getAdPositions("bikes", "SRP"))
            }
        })
        // The provided settings hold a single display ad at SRP position 7, so their result
        // differs from both the empty case and the default file's 3 and 10.
        val provided = JsonParser.parseString(
            """{"sourceSnapshotId":"s","adSettings":[{"settingsId":"b","adType":"display","settings":{"gamAdUnitId":"/1/b","gamAdSizes":["BANNER"]}}],
               "pageSettings":[{"pageType":"SRP","categoryIds":[],"positionSettings":[{"position":7,"primarySettingsId":"b"}]}]}""",
        ).asJsonObject

        for (strategy in listOf(
            CacheOverwriteStrategy.OverwriteWithEmpty,
            CacheOverwriteStrategy.OverwriteWithProvided(TenantSettingsMetadata(ConfigurationSource.Remote), provided),
            CacheOverwriteStrategy.OverwriteWithDefault,
        )) {
            // Only states after this refresh began count, so an Initialized state from build or
            // from the previous round cannot end the wait early.
            val count = states.size
            applying = strategy
            sdk.refresh(strategy, emptyMap(), emptyMap())
            awaitMain { states.drop(count).any { it is State.Initialized } }
        }

        // Empty leaves no positions, the provided settings give 7, and the default file brings
        // back 3 and 10.
        assertEquals(listOf(emptySet(), setOf(7), setOf(3, 10)), positionsWhenApplied)
    }

    @Test
    fun experimentGroupsPickThePagesOfTheirGroupAndHoustonAndReportingAreToldOfIt() {
        val server = GotBackendServer.start(0)
        try {
            // Each key-value pair is set as a JVM system property before the NON_PROD SDK is
            // built.
            server.settings("NON_PROD").forEach { (key, value) -> System.setProperty(key, value) }
            val sdk = build(
                environment = Environment.NON_PROD,
                experiment = ExperimentConfiguration.ExplicitExperimentConfiguration(mapOf("homeAds" to "B")),
            )

            // The explicit group B for homeAds decides both the HOME experiment and its positions
            // 2 and 6.
            assertEquals(Experiment("homeAds", "B"), sdk.getExperiment("HOME", "bikes"))
            assertEquals(setOf(2, 6), sdk.getAdPositions("bikes", "HOME"))

            HoustonExperimentation.builder(sdk).build("device-1", "user-9").activate("HOME", "bikes")
            awaitMain { server.activations.isNotEmpty() }
            val activation = server.activations.single()
            // The activation's fields are read in the order of the key list and compared with the
            // expected values in the same order.
            assertEquals(listOf("example", "homeAds", "B", "device-1", "user-9"),
                listOf("tenant", "experiment", "group", "deviceId", "userId").map { activation.get(it).asString })

            loadAd(sdk, "bikes", 1, "VIP")
            val rejection = mapOf("settingsId" to "vip-banner-without-sizes", "propertyName" to "gamAdSizes")
            awaitMain {
                // A report matches only if its details carry both the settingsId and the
                // propertyName; ?. skips a report that lacks a key instead of throwing.
                server.reports.any { report -> rejection.all { (key, value) -> report.getAsJsonObject("details").get(key)?.asString == value } }
            }
        } finally {
            // In finally, so the server also stops when an assertion or a timeout fails the test.
            server.stop()
        }
    }
}
