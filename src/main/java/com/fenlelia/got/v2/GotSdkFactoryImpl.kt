/*
 * Builds a GotSdk from its config by initializing every ad network with the application context,
 * adding a reporting log handler in the PROD and NON_PROD environments, and then assembling the
 * configuration pipeline. The fallback tenant settings provider, the on-disk tenant settings cache
 * and the hardcoded mobile API all share one Gson instance, built from the networks' own adapters.
 * A ConfigurationCacheImpl combines the settings loader, that cache and the fallback provider. It
 * is refreshed once here, then handed to the GotRepositoryImpl that the returned GotSdkImpl wraps.
 */
package com.fenlelia.got.v2

import android.content.Context

import com.fenlelia.got.Environment
import com.fenlelia.got.GotSdkImpl
import com.fenlelia.got.adnetwork.api.AbstractAdNetwork
import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.ConfigurationSource
import com.fenlelia.got.api.CacheOverwriteStrategy
import com.fenlelia.got.api.GotSdk
import com.fenlelia.got.api.GotSdkFactory
import com.fenlelia.got.houston.HardcodedHoustonApiFactory
import com.fenlelia.got.houston.HoustonApi
import com.fenlelia.got.reporting.ReportingEnvironment
import com.fenlelia.got.reporting.ReportingLogHandler
import com.fenlelia.got.utils.JsonObjectTenantSettingsProvider
import com.fenlelia.got.utils.logging.Logger
import com.fenlelia.got.v2.api.ApiFactory
import com.fenlelia.got.v2.api.mobile.HardcodedMobileApiFactory
import com.fenlelia.got.v2.api.mobile.MobileApi
import com.fenlelia.got.v2.api.mobile.TenantSettingsLoaderImpl
import com.fenlelia.got.v2.cache.TenantSettingsCacheImpl
import com.fenlelia.got.v2.json.ConfigurationJsonAdapter
import com.fenlelia.got.v2.json.ConfigurationSourceJsonAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal class GotSdkFactoryImpl : GotSdkFactory {

    override fun produce(context: Context, config: GotSdkFactory.Config): GotSdk {
        Logger.i("Initializing networks")
        for (network in config.adNetworks) {
            Logger.v("Initializing network `${network::class.simpleName}`")
            (network as? AbstractAdNetwork)?.let { abstractNetwork ->
                abstractNetwork.debugMode = config.debugMode
                abstractNetwork.testMode = config.testMode
            }
            // The application context lives as long as the process, so a network that keeps it
            // does not hold on to an Activity passed in as the context.
            network.initialize(context.applicationContext)
        }

        // Warnings and errors go to the reporting backend of the environment, when it has one.
        when (config.environment) {
            Environment.PROD -> ReportingEnvironment.PROD
            Environment.NON_PROD -> ReportingEnvironment.NON_PROD
            Environment.HARDCODED -> null
        }?.let { Logger.addHandler(ReportingLogHandler.create(it, config.tenant, config.appVersion, config.appVersionCode)) }

        val gson = produceGson(config)
        // The fallback parses the config's default tenant settings with the same Gson, so the
        // Configuration entries inside it go through the per-network deserializers registered in
        // produceGson.
        val fallbackProvider = JsonObjectTenantSettingsProvider(config.defaultTenantSettingsProvider, gson)

        val api = produceMobileApi(config, gson)
        // The cache lives under the app's cache directory, which Android may clear when storage
        // runs low.
        val cacheLocation = context.cacheDir.path
        val cache = TenantSettingsCacheImpl(cacheLocation, gson)
        val tenantSettingsLoader = TenantSettingsLoaderImpl(api)
        val stateListener = config.stateListener
        val configurationCache = ConfigurationCacheImpl(
            tenantSettingsLoader = tenantSettingsLoader,
            tenantSettingsCache = cache,
            stateListener = stateListener,
            defaultTenantSettingsProvider = fallbackProvider,
        )

        // The refresh starts while produce is running, before the repository exists, and uses the
        // DoNothing overwrite strategy and the repository settings token from the config.
        configurationCache.refreshCache(
            CacheOverwriteStrategy.DoNothing,
            config.repositorySettingsToken,
        )

        val repository = GotRepositoryImpl(
            adNetworks = config.adNetworks,
            configurationCache = configurationCache
        )

        return GotSdkImpl(repository, config.toGotConfig())
    }

    /**
     * PROD and NON_PROD get a backend client for the environment's backendUrl, tagged with the
     * tenant, the app version and the debug flag. HARDCODED builds the API from the default tenant
     * settings provider and uses no URL.
     */
    private fun produceMobileApi(config: GotSdkFactory.Config, gson: Gson): MobileApi =
        when (config.environment) {
            Environment.PROD, Environment.NON_PROD -> {
                val backendUrl = config.environment.backendUrl
                ApiFactory().produce(
                    backendUrl = backendUrl,
                    tenant = config.tenant,
                    appVersion = config.appVersion,
                    appVersionCode = config.appVersionCode,
                    debugMode = config.debugMode,
                    clazz = MobileApi::class.java,
                )
            }
            Environment.HARDCODED -> HardcodedMobileApiFactory(gson).produce(config.defaultTenantSettingsProvider)
        }

    private fun produceHoustonApi(config: GotSdkFactory.Config): HoustonApi =
        when (config.environment) {
            Environment.PROD, Environment.NON_PROD -> {
                ApiFactory().produce(
                    backendUrl = config.environment.houstonUrl,
                    tenant = config.tenant,
                    appVersion = config.appVersion,
                    appVersionCode = config.appVersionCode,
                    debugMode = config.debugMode,
                    clazz = HoustonApi::class.java,
                )
            }
            Environment.HARDCODED -> HardcodedHoustonApiFactory().produce()
        }

    /**
     * The Configuration adapter maps each ad type to the deserializer of the network that declares
     * it. Because toMap keeps the last pair for a key, a duplicate ad type goes to the later
     * network: for networks A [banner] and B [banner, video], both banner and video use B's
     * deserializers.
     */
    internal fun produceGson(config: GotSdkFactory.Config): Gson {
        val builder = GsonBuilder()
        config.adNetworks.forEach { network -> network.registerTypeAdapters(builder) }
        return builder
            // Configuration adapter, keyed by ad type
            .registerTypeAdapter(
                Configuration::class.java,
                ConfigurationJsonAdapter(
                    networkDeserializers = config.adNetworks.flatMap { network ->
                        network.adTypes.map { adType ->
                            adType to network.configurationDeserializer(adType)
                        }
                    }.toMap()
                )
            )

            // ConfigurationSource deserializer
            .registerTypeAdapter(
                ConfigurationSource::class.java,
                ConfigurationSourceJsonAdapter()
            )
            .create()
    }
}
