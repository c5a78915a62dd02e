/*
 * Implements every stage of the staged SDK builder in one class, so each step returns this same
 * object typed as the next stage interface. Every setter replaces the immutable
 * GotSdkFactory.Config with a copy that carries the new value. The experiment and dynamic
 * conditions steps copy the nested repository settings token the same way. A setter may be called
 * more than once, and the latest value wins. build hands the accumulated config and the
 * application context to the factory.
 */
package com.fenlelia.got

import android.content.Context
import androidx.annotation.RawRes

import com.fenlelia.got.adnetwork.api.AdNetwork
import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.ExperimentConfiguration
import com.fenlelia.got.api.GotSdk
import com.fenlelia.got.api.GotSdkFactory
import com.fenlelia.got.utils.AssetsFileTenantSettingsProviderImpl
import com.fenlelia.got.utils.RawResTenantSettingsProviderImpl
import com.fenlelia.got.utils.TenantSettingsProvider
import com.fenlelia.got.utils.logging.Logger
import com.fenlelia.got.v2.GotSdkFactoryImpl

/**
 * The constructor defaults allow creation with no arguments, while withTenant passes a
 * GotSdkFactoryImpl and a config with only tenant and environment set.
 */
internal class GotSdkBuilderImpl(
    private val sdkFactory: GotSdkFactory = GotSdkFactoryImpl(),
    private var sdkFactoryConfig: GotSdkFactory.Config = GotSdkFactory.Config(),
) : ApplicationVersionBuilder,
    ExperimentGroupsBuilder,
    DynamicConditionsBuilder,
    AdNetworksBuilder,
    GotSdkBuilder {

    /**
     * The return type is narrowed to the impl, so a caller holding this type sees every stage's
     * methods, not only ExperimentGroupsBuilder.
     */
    override fun applicationVersion(appVersion: String, appVersionCode: String): GotSdkBuilderImpl {
        sdkFactoryConfig = sdkFactoryConfig.copy(
            appVersion = appVersion,
            appVersionCode = appVersionCode,
        )
        return this
    }

    /**
     * Set up the local tenant default.json configuration source
     */
    override fun defaultConfiguration(
        defaultTenantSettingsProvider: TenantSettingsProvider,
    ): GotSdkBuilderImpl {
        sdkFactoryConfig = sdkFactoryConfig.copy(
            defaultTenantSettingsProvider = defaultTenantSettingsProvider,
        )
        return this
    }

    /**
     * Sets current build configuration as debug
     */
    override fun debugMode(debugMode: Boolean): GotSdkBuilderImpl {
        sdkFactoryConfig = sdkFactoryConfig.copy(debugMode = debugMode)
        return this
    }

    override fun testMode(testMode: Boolean): GotSdkBuilderImpl {
        sdkFactoryConfig = sdkFactoryConfig.copy(testMode = testMode)
        return this
    }

    /**
     * Optional callback for state listening
     */
    override fun stateListener(listener: StateListener): GotSdkBuilderImpl {
        sdkFactoryConfig = sdkFactoryConfig.copy(stateListener = listener)
        return this
    }

    /**
     * Registers ad networks for ad load process
     */
    override fun <CONFIGURATION : Configuration> registerNetworks(
        vararg networks: AdNetwork<in CONFIGURATION>,
    ): GotSdkBuilderImpl {
        // The list is viewed as AdNetwork<Configuration> to match the config field, and a later
        // call replaces the earlier list rather than adding to it.
        @Suppress("UNCHECKED_CAST")
        val adNetworks = networks.asList() as List<AdNetwork<Configuration>>
        sdkFactoryConfig = sdkFactoryConfig.copy(adNetworks = adNetworks)
        return this
    }

    override fun experiment(experimentConfiguration: ExperimentConfiguration): DynamicConditionsBuilder {
        // Only experimentConfiguration in the token changes, so dynamic conditions set earlier are
        // kept.
        sdkFactoryConfig = sdkFactoryConfig.copy(
            repositorySettingsToken = sdkFactoryConfig.repositorySettingsToken.copy(
                experimentConfiguration = experimentConfiguration,
            ),
        )
        return this
    }

    override fun dynamicConditions(dynamicConditions: Map<String, String>): AdNetworksBuilder {
        // toMap stores a copy, so later changes to the caller's map do not reach the token, and
        // the experiment already in the token is kept.
        sdkFactoryConfig = sdkFactoryConfig.copy(
            repositorySettingsToken = sdkFactoryConfig.repositorySettingsToken.copy(
                dynamicConditions = dynamicConditions.toMap(),
            ),
        )
        return this
    }

    override fun defaultConfiguration(
        context: Context,
        assetFileName: String,
    ): GotSdkBuilderImpl {
        // Delegates to the provider overload, so the last defaultConfiguration call of any of the
        // three forms wins.
        defaultConfiguration(
            defaultTenantSettingsProvider = AssetsFileTenantSettingsProviderImpl(
                context = context,
                assetFileName = assetFileName,
            ),
        )
        return this
    }

    override fun defaultConfiguration(
        context: Context,
        @RawRes resourceId: Int,
    ): GotSdkBuilderImpl {
        defaultConfiguration(
            defaultTenantSettingsProvider = RawResTenantSettingsProviderImpl(
                context = context,
                resourceId = resourceId,
            ),
        )
        return this
    }

    override fun build(context: Context): GotSdk {
        // applicationContext is passed instead of the given context, so an Activity supplied here
        // is not handed on to the factory.
        return sdkFactory.produce(context.applicationContext, sdkFactoryConfig)
    }

    /**
     * NO_OP_STATE_LISTENER only logs: each listed State kind is written at debug level under the
     * STATE tag, and nothing else happens.
     */
    companion object {
        /**
         * Default listener that only logs state changes.
         */
        internal val NO_OP_STATE_LISTENER = StateListener { state ->
            when (state) {
                is State.CacheOverwriteStrategyApplied -> Logger.d(
                    "STATE",
                    "ConfigurationLoaded(" +
                        "cacheOverwriteStrategy=`${state.cacheOverwriteStrategy::class.java.simpleName}`, " +
                        "metadata=`${state.metadata})`",
                )
                is State.ConfigurationLoadingFailed -> Logger.d(
                    "STATE",
                    "ConfigurationLoadingFailed(" +
                        "msg=`${state.msg}`, throwable=`${state.throwable}`)`",
                )
                is State.Initialized -> Logger.d("STATE", "Initialized(metadata=`${state.metadata})`")
            }
        }
    }
}
