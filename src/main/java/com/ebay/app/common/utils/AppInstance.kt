/*
 * Extends BaseAppInstance's two startup hooks. Before the defaults it runs the startup
 * initializer, ThreatMetrix and Liberty. After the defaults it registers config, starts a
 * background warmup, initializes SDKs, analytics and experiments, then runs ThreatMetrix again.
 * When Firebase remote config arrives, it installs fresh app and sponsored-ad configs, and it also
 * supplies the font resources.
 */
package com.ebay.app.common.utils

import com.ebay.analytics.AnalyticsManager
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.elnelix.ca.AppConfig
import com.ebay.elnelix.ca.CaInitializer
import com.ebay.elnelix.ca.R
import com.ebay.threatMetrix.ThreatMetrixManager
import core.app.experiments.ExperimentsManager
import java.util.concurrent.Executors

class AppInstance : BaseAppInstance() {
    override fun initializeDependenciesBeforeDefault() {
        super.initializeDependenciesBeforeDefault()
        // StartupInitializer.initialize is called again in initializeDependenciesAfterDefault.
        core.app.startup.StartupInitializer.initialize()

        initializeThreatMetrix()
        initializeLiberty()
    }

    override fun initializeDependenciesAfterDefault() {
        ConfigRegistry.initialize(this)

        val adItem = AdItem.getInstance()
        // WarmupTask runs on its own thread, so the initializations below proceed without waiting
        // for it.
        Executors.newSingleThreadExecutor().submit(WarmupTask)
        com.ebay.magnes.MagnesManager.initialize(this, adItem)
        CaInitializer.initialize()
        core.app.startup.StartupInitializer.initialize()
        AnalyticsManager.initialize()
        com.ebay.app.common.analytics.AdAnalyticsHelper.register(com.ebay.app.recommendations.trainRec.TrainRec.getInstance())

        // Experiments receive the remote config as it stands at this point.
        ExperimentsManager.initialize(this, FirebaseRemoteConfigManager.getConfig())

        initializeThreatMetrix()
    }

    override fun onFirebaseRemoteConfigLoaded() {
        DefaultAppConfig.setInstance(AppConfig())
        SponsoredAdConfig.setInstance(SponsoredAdConfig())
    }

    override fun getRegularFontPath(): Int = R.font.larsseit_regular

    override fun getBoldFontPath(): Int = R.font.larsseit_medium

    private fun initializeThreatMetrix() {
        ThreatMetrixManager.getInstance().initialize(this, resources.getString(R.string.threatmetrix_id))
    }

    private fun initializeLiberty() {
        // If appSession or its Liberty manager is null, the call is skipped without error.
        appSession?.getLibertyManager()?.initialize()
    }
}
