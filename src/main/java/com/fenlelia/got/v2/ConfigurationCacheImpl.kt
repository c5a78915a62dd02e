/*
 * Keeps an in-memory map from (page, category) keys to per-position ad configurations, built from
 * tenant settings held in a TenantSettingsCache. On construction it rebuilds the map from the
 * stored settings on the main scope. Remote results then arrive through onTenantSettings, and
 * callers can force a CacheOverwriteStrategy through refreshCache, which then asks the loader for
 * a fresh load. Every change to the stored settings goes through
 * applyCacheOverwriteStrategyAndRebuildCache, which writes the settings, rebuilds the map and
 * refreshes the shared metadata and token fields. Outcomes reach the state listener on the main
 * thread, and each startup or load path ends with an Initialized state.
 */
package com.fenlelia.got.v2

import com.fenlelia.got.State
import com.fenlelia.got.StateListener
import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.ConfigurationSource
import com.fenlelia.got.adnetwork.api.ExperimentConfiguration
import com.fenlelia.got.adnetwork.api.Metadata
import com.fenlelia.got.adnetwork.api.RepositorySettingsToken
import com.fenlelia.got.adnetwork.api.TenantSettingsMetadata
import com.fenlelia.got.api.CacheOverwriteStrategy
import com.fenlelia.got.api.Experiment
import com.fenlelia.got.utils.JsonObjectTenantSettingsProvider
import com.fenlelia.got.utils.logging.Logger
import com.fenlelia.got.v2.api.mobile.TenantSettingsLoader
import com.fenlelia.got.v2.cache.TenantSettingsCache
import com.fenlelia.got.v2.data.PageSettings
import com.fenlelia.got.v2.data.TenantSettings
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * The metadata and token properties start as defaults and are replaced by each rebuild, so they
 * describe the settings the map was last built from.
 */
internal class ConfigurationCacheImpl(
    private val tenantSettingsLoader: TenantSettingsLoader,
    private val tenantSettingsCache: TenantSettingsCache,
    private val stateListener: StateListener,
    private val defaultTenantSettingsProvider: JsonObjectTenantSettingsProvider,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    override var tenantSettingsMetadata: TenantSettingsMetadata = TenantSettingsMetadata.emptyJsonMetadata,
    override var repositorySettingsToken: RepositorySettingsToken = RepositorySettingsToken()
) : TenantSettingsLoader.OnTenantSettingsLoadedListener, ConfigurationCache {

    private companion object {
        /**
         * Used for two things: it is the category key for pages listed without categories, and it
         * is the second key tried by findPositionToConfigurationsStorage.
         */
        const val WILDCARD_CATEGORY_ID: SearchKeyCategoryId = "*"
    }

    // Retrieved by key (page, category), falling back to (page, *)
    internal lateinit var configurationsMap: Map<SearchKeyForPositions, PositionToConfigurationStorage>

    /**
     * The rebuild runs only when the main thread picks up this coroutine, so the map can still be
     * unset right after construction. Whether the rebuild succeeds or fails, notifyReady runs
     * last, after any fallback.
     */
    init {
        MainScope().launch {
            rebuildCache()
                .onFailure { error ->
                    notifyConfigurationLoadingFailed(error.message ?: "Unable to load previous configuration on initialization", error)
                    applyFallbackStrategies()
                }

            notifyReady()
        }
    }

    /**
     * Reads the stored settings, copies their metadata, and replaces only dynamicConditions and
     * experimentConfiguration in the current token. On any exception the map becomes empty, so
     * lookups return null instead of stale entries. If the conversion throws after the metadata
     * and token were set, those two fields keep the new values.
     */
    private fun rebuildCache(): Result<Boolean> {
        return try {
            Logger.v("Reading cache")
            val tenantSettingsWithMetadata = tenantSettingsCache.read()

            tenantSettingsMetadata = tenantSettingsWithMetadata.jsonMetadata
            // copy keeps every other field of the existing token, and missing lists become empty
            // lists.
            repositorySettingsToken = with(repositorySettingsToken) {
                val dynamicConditions = tenantSettingsWithMetadata.tenantSettings.dynamicConditions
                val experimentGroups = tenantSettingsWithMetadata.tenantSettings.experimentGroups

                copy(
                    dynamicConditions = dynamicConditions.orEmpty(),
                    experimentConfiguration = ExperimentConfiguration.ExplicitExperimentConfiguration(experimentGroups.orEmpty())
                )
            }
            configurationsMap = tenantSettingsWithMetadata.tenantSettings.convertToConfigurationsMap()

            Result.success(true)
        } catch (e: Exception) {
            Logger.e("Unable to rebuild cache: ${e.message}", e)
            configurationsMap = emptyMap()

            Result.failure(e)
        }
    }

    private fun TenantSettings.convertToConfigurationsMap(): Map<SearchKeyForPositions, PositionToConfigurationStorage> {
        // A configuration without a settingsId throws here, and the catch in rebuildCache turns
        // that into a failed Result. When two configurations share an id, associateBy keeps the
        // last one.
        val configurationsByIdMap: Map<String, Configuration> = configurationSettings.orEmpty().filterNotNull().associateBy { it.settingsId!! }

        // Split each page into one entry per category, using the wildcard category ("*") when it has none
        val splitByCategoriesPages = pageSettings.orEmpty()
            .flatMap { pageSettings -> pageSettings.categories.ifEmpty { listOf(WILDCARD_CATEGORY_ID) }.map { pageSettings.copy(categories = listOf(it)) } }

        // When two pages produce the same (page, category) key, associate keeps the one processed
        // later.
        return splitByCategoriesPages
            .associate { pageSettings ->
                val pageInstanceKey = SearchKeyForPositions(pageSettings.page, pageSettings.categories.single())
                val positionToConfiguration = pageSettings.positionToConfigurationMap(configurationsByIdMap)
                // An experiment is attached only when both experiment and group are set. If only
                // one of them is set, the entry carries null.
                val experiment = if (pageSettings.group != null && pageSettings.experiment != null) {
                    Experiment(experiment = pageSettings.experiment, group = pageSettings.group)
                } else {
                    null
                }

                pageInstanceKey to PositionToConfigurationStorage(experiment, positionToConfiguration)
            }
    }

    /**
     * Positions whose primary id has no configuration are dropped. A backfill id with no
     * configuration gives a null backfill, and the position is still kept.
     */
    private fun PageSettings.positionToConfigurationMap(
        configurationsMap: Map<SettingsId, Configuration>
    ): Map<PositionNumber, ConfigurationStorage> =
        positionSettings
            .filter { positionSettings ->
                configurationsMap.containsKey(positionSettings.primarySettingsId)
            }.associate { positionSettings ->
                val primaryConfiguration = configurationsMap.getValue(positionSettings.primarySettingsId)

                val backFillConfiguration = positionSettings.backfillSettingsId?.let { backFillId ->
                    configurationsMap[backFillId]
                }

                // This writes to the Configuration objects themselves, which are shared by id
                // across positions and pages. A configuration used in several places therefore
                // keeps the preload factor of the position processed last.
                primaryConfiguration.preloadFactor = positionSettings.preloadFactor
                backFillConfiguration?.preloadFactor = positionSettings.preloadFactor

                positionSettings.position to ConfigurationStorage(
                    primary = primaryConfiguration,
                    backfill = backFillConfiguration
                )
            }

    /**
     * A Result is either success or failure, so exactly one handler runs. It runs on the main thread, like the startup
     * rebuild and refreshCache, so they never write and read the cache file and map at once.
     */
    override suspend fun onTenantSettings(jsonTenantSettings: Result<JsonObject?>) {
        withContext(mainDispatcher) {
            jsonTenantSettings.onSuccess { onSuccess(it) }
            jsonTenantSettings.onFailure { onFailure(it) }
        }
    }

    /**
     * Reports the failure, then replaces the stored settings with the default ones, or empty ones
     * if the default cannot be rebuilt, and finally reports readiness from whatever map results.
     */
    private suspend fun onFailure(throwable: Throwable) {
        Logger.e("Unable to fetch configuration. ${throwable.message}", throwable)
        withContext(mainDispatcher) {
            notifyConfigurationLoadingFailed(throwable.message ?: "Unable to fetch configuration", throwable)
        }

        applyFallbackStrategies()

        notifyReady()
    }

    /**
     * A non-null body is stored with a Remote source and rebuilt. Readiness is reported even if
     * that rebuild fails. The failure is then reported through notifyRebuildFailed, and the map
     * stays empty because no fallback runs on this path.
     */
    private suspend fun onSuccess(jsonTenantSettings: JsonObject?) {
        Logger.v("Configuration json fetched successfully")

        if (jsonTenantSettings != null) {
            val cacheOverwriteStrategy = CacheOverwriteStrategy.OverwriteWithProvided(
                tenantSettings = jsonTenantSettings,
                jsonMetadata = TenantSettingsMetadata(
                    source = ConfigurationSource.Remote
                )
            )

            applyCacheOverwriteStrategyAndRebuildCache(cacheOverwriteStrategy)

            notifyReady()
        } else {
            Logger.e("Empty response from backend received. Was tenant configured? Configuration changes on UI were not published?")

            withContext(mainDispatcher) {
                notifyConfigurationLoadingFailed("Empty response from backend received. Was tenant configured? Configuration changes on UI were not published?")
            }

            applyFallbackStrategies()

            notifyReady()
        }
    }

    /**
     * Tries the exact key first, then the wildcard key. Example: if (p, c) is absent but (p, "*")
     * exists, the "*" entry is returned. It returns null when neither key exists.
     */
    override fun findPositionToConfigurationsStorage(
        page: PageId,
        category: CategoryId,
    ): PositionToConfigurationStorage? {
        val exactMatchInstance = SearchKeyForPositions(page, category)

        // Nothing is known until the startup rebuild has set the map.
        if (!::configurationsMap.isInitialized) return null

        return if (configurationsMap.containsKey(exactMatchInstance)) {
            configurationsMap[exactMatchInstance]
        } else {
            // Fall back to the wildcard category ("*")
            val fallbackToAnyCategoryInstance = SearchKeyForPositions(page, WILDCARD_CATEGORY_ID)
            configurationsMap[fallbackToAnyCategoryInstance]
        }
    }

    /**
     * runBlocking holds the calling thread until the strategy is applied and load returns. The
     * token argument goes only to the loader. The stored token changes only through rebuilds.
     */
    override fun refreshCache(cacheOverwriteStrategy: CacheOverwriteStrategy, repositorySettingsToken: RepositorySettingsToken) = runBlocking {
        // Cancelling first keeps an earlier pending load from being handled after the strategy
        // below.
        tenantSettingsLoader.cancelPendingJob() // Cancel any pending load

        applyCacheOverwriteStrategyAndRebuildCache(cacheOverwriteStrategy)

        tenantSettingsLoader.load(
            listener = this@ConfigurationCacheImpl,
            repositorySettingsToken = repositorySettingsToken
        )
    }

    /**
     * DoNothing leaves the stored settings and map unchanged, returns success and emits no event.
     * Every other strategy writes and then rebuilds. A successful rebuild emits
     * CacheOverwriteStrategyApplied, and a failed one emits ConfigurationLoadingFailed. Exceptions
     * thrown by write or by the default provider are not caught here and reach the caller.
     */
    private suspend fun applyCacheOverwriteStrategyAndRebuildCache(cacheOverwriteStrategy: CacheOverwriteStrategy): Result<Boolean> {
        Logger.v("Applying tenant settings to cache according to `${cacheOverwriteStrategy::class.java.simpleName}` strategy")

        when (cacheOverwriteStrategy) {
            // Update cache
            CacheOverwriteStrategy.DoNothing -> Unit

            CacheOverwriteStrategy.OverwriteWithDefault -> {
                val metadata = TenantSettingsMetadata(
                    source = ConfigurationSource.Default
                )

                // The default settings are stored with a Default source, so later Metadata events
                // report where the map came from.
                tenantSettingsCache.write(metadata, defaultTenantSettingsProvider.provide())
            }

            CacheOverwriteStrategy.OverwriteWithEmpty -> {
                // An empty JSON object with empty metadata is the last state the fallback chain
                // can reach.
                tenantSettingsCache.write(TenantSettingsMetadata.emptyJsonMetadata, JsonObject())
            }

            is CacheOverwriteStrategy.OverwriteWithProvided -> {
                tenantSettingsCache.write(cacheOverwriteStrategy.jsonMetadata, cacheOverwriteStrategy.tenantSettings)
            }
        }

        val rebuildResult =
            if (cacheOverwriteStrategy == CacheOverwriteStrategy.DoNothing) {
                Result.success(true) // Do not rebuild the cache since it was not changed
            } else {
                rebuildCache()
            }

        // Notify event if cache was rebuilt
        if (cacheOverwriteStrategy != CacheOverwriteStrategy.DoNothing) {
            rebuildResult
                .onSuccess { notifyStrategyApplied(cacheOverwriteStrategy) }
                .onFailure { throwable -> notifyRebuildFailed(cacheOverwriteStrategy, throwable) }
        }

        return rebuildResult
    }

    /**
     * The empty strategy is tried only when the default one fails to rebuild. Its own result is
     * ignored, so after a second failure the map is simply empty.
     */
    private suspend fun applyFallbackStrategies() {
        Logger.v("Applying fallback cache overwrite strategies")

        // If we will fail to parse default config, then default config is broken
        val shouldWeFallbackToEmptyState = applyCacheOverwriteStrategyAndRebuildCache(CacheOverwriteStrategy.OverwriteWithDefault).isFailure

        // Second and last fallback
        if (shouldWeFallbackToEmptyState) {
            applyCacheOverwriteStrategyAndRebuildCache(CacheOverwriteStrategy.OverwriteWithEmpty)
        }
    }

    /**
     * Names the strategy by its class's simple name so the message shows which overwrite failed.
     */
    private suspend fun notifyRebuildFailed(cacheOverwriteStrategy: CacheOverwriteStrategy, throwable: Throwable?) =
        notifyConfigurationLoadingFailed("Unable to rebuild cache with strategy `${cacheOverwriteStrategy::class.java.simpleName}`", throwable)

    /**
     * The throwable defaults to null for failures that have no exception, such as an empty
     * response.
     */
    private suspend fun notifyConfigurationLoadingFailed(errorMessage: String, throwable: Throwable? = null) =
        notifyStateListener(State.ConfigurationLoadingFailed(errorMessage, throwable))

    /**
     * The metadata is read from the fields at call time, so after a successful rebuild it shows
     * the new source, timestamp and token.
     */
    private suspend fun notifyStrategyApplied(cacheOverwriteStrategy: CacheOverwriteStrategy) {
        val metadata = Metadata(
            source = tenantSettingsMetadata.source,
            timestamp = tenantSettingsMetadata.timestamp,
            repositorySettingsToken = repositorySettingsToken,
        )

        notifyStateListener(State.CacheOverwriteStrategyApplied(cacheOverwriteStrategy, metadata))
    }

    /**
     * Built the same way as in notifyStrategyApplied. The Initialized event carries the source and
     * timestamp of the settings that are current when it is sent.
     */
    private suspend fun notifyReady() {
        val metadata = Metadata(
            source = tenantSettingsMetadata.source,
            timestamp = tenantSettingsMetadata.timestamp,
            repositorySettingsToken = repositorySettingsToken,
        )

        notifyStateListener(State.Initialized(metadata))
    }

    private suspend fun notifyStateListener(state: State) {
        // Runs at once when already on the main thread (refreshCache blocks it while a strategy is applied, so a
        // dispatch there would never run), else switches to it.
        withContext(Dispatchers.Main.immediate) {
            stateListener.onStateChanged(state)
        }
    }
}
