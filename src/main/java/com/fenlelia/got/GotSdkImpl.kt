/*
 * Serves ads and experiments from a GotRepository. A placement lookup fetches the mainfill and
 * fallback configurations and wraps them in an AdViewLayout, which calls back into this object as
 * its GotAdViewProvider to turn each configuration into an AdView. Producing an ad view first
 * finds the network registered for the adType, then validates the configuration with that
 * network's validator, and then asks the network for the view. A missing network, a failed
 * validation or an exception from the network is reported as a failed Result. Both public refresh
 * overloads build a RepositorySettingsToken and pass it to the repository's cache refresh.
 */
package com.fenlelia.got

import androidx.activity.ComponentActivity

import com.fenlelia.got.adnetwork.api.AdNetwork
import com.fenlelia.got.adnetwork.api.AdView
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.ExperimentConfiguration
import com.fenlelia.got.adnetwork.api.Placement
import com.fenlelia.got.adnetwork.api.RepositorySettingsToken
import com.fenlelia.got.adnetwork.api.Validator
import com.fenlelia.got.api.CacheOverwriteStrategy
import com.fenlelia.got.api.Experiment
import com.fenlelia.got.api.GotAdViewProvider
import com.fenlelia.got.api.GotConfiguration
import com.fenlelia.got.api.GotRepository
import com.fenlelia.got.api.GotSdk
import com.fenlelia.got.api.Transformation
import com.fenlelia.got.utils.logging.Logger
import com.fenlelia.got.view.AdViewLayout

internal class GotSdkImpl(
    private val gotRepository: GotRepository,
    override val gotConfiguration: GotConfiguration,
) : GotSdk, GotAdViewProvider {

    override fun getAdPositions(category: String, page: String): Set<Int> {
        return gotRepository.getAdPositions(category, page = page)
    }

    override fun getAdView(
        activity: ComponentActivity,
        category: String,
        position: Int,
        page: String,
        adViewListener: AdViewListener,
        transformation: Transformation,
    ): AdViewLayout? {
        // Watch the argument order: Placement takes position, page and category, unlike this
        // method's category, position and page.
        return getAdView(activity, Placement(position, page, category), adViewListener, transformation)
    }

    override fun getAdView(
        activity: ComponentActivity,
        placement: Placement,
        adViewListener: AdViewListener,
        transformation: Transformation,
    ): AdViewLayout? {
        // fallback=false asks for the mainfill config, and without one no view is made, even if a
        // fallback config exists.
        val adConfig = gotRepository.getConfiguration(placement, fallback = false)
        if (adConfig == null) {
            Logger.v("No mainfill configuration for placement=`$placement`")
            return null
        }

        // The fallback config may be null, and AdViewLayout receives it as the backfill either
        // way.
        val fallbackConfig = gotRepository.getConfiguration(
            placement = placement,
            fallback = true,
        )

        // Passing this as gotAdViewProvider lets the layout request AdViews through the
        // Configuration overload below.
        return AdViewLayout(
            activity = activity,
            placement = placement,
            gotAdViewProvider = this,
            mainfillConfiguration = adConfig,
            backfillConfiguration = fallbackConfig,
            adViewListener = adViewListener,
            transformation = transformation,
        )
    }

    /**
     * AdViewProvider interface
     */
    override fun getAdView(
        activity: ComponentActivity,
        configuration: Configuration,
        adViewListener: AdViewListener,
        debugMessagesCallback: (String) -> Unit,
    ): Result<AdView> {
        return produceAdView(
            activity = activity,
            configuration = configuration,
            adViewListener = adViewListener,
            debugMessagesCallback = debugMessagesCallback,
        )
    }

    /**
     * Refresh cache
     * @param dynamicConditions - additional network specific conditions
     */
    override fun refresh(
        cacheOverwriteStrategy: CacheOverwriteStrategy,
        dynamicConditions: Map<String, String>,
        experimentConfiguration: ExperimentConfiguration,
    ) {
        val repositorySettingsToken = RepositorySettingsToken(
            dynamicConditions,
            experimentConfiguration,
        )
        refresh(cacheOverwriteStrategy, repositorySettingsToken)
    }

    /**
     * Refresh cache
     * @param dynamicConditions - additional network specific conditions
     * @param experimentGroups - explicit experiment groups configuration
     */
    override fun refresh(
        cacheOverwriteStrategy: CacheOverwriteStrategy,
        experimentGroups: Map<String, String>,
        dynamicConditions: Map<String, String>,
    ) {
        // The token takes dynamic conditions first and the experiment second, the reverse of this
        // overload's parameter order, and experimentGroups are wrapped as an explicit experiment
        // configuration.
        val repositorySettingsToken = RepositorySettingsToken(
            dynamicConditions,
            ExperimentConfiguration.ExplicitExperimentConfiguration(experimentGroups),
        )
        refresh(cacheOverwriteStrategy, repositorySettingsToken)
    }

    /**
     * Refresh config cache
     * @param repositorySettingsToken - settings passed to the repository for the refresh
     */
    private fun refresh(
        cacheOverwriteStrategy: CacheOverwriteStrategy,
        repositorySettingsToken: RepositorySettingsToken,
    ) {
        gotRepository.refreshCache(cacheOverwriteStrategy, repositorySettingsToken)
    }

    override fun getExperiment(
        page: String,
        category: String,
    ): Experiment? {
        // The order flips here: this method takes page then category, but the repository is called
        // with category first.
        return gotRepository.getExperiment(category, page)
    }
    /**
     * Request ad view
     * @see [AdNetwork.getAdView]
     */
    private fun produceAdView(
        activity: ComponentActivity,
        configuration: Configuration,
        adViewListener: AdViewListener,
        debugMessagesCallback: (String) -> Unit,
    ): Result<AdView> {
        Logger.v("Producing ad view")

        // The network is looked up by adType, and when none is registered the exception is logged
        // and returned as a failure, not thrown.
        val bidder: AdNetwork<Configuration> =
            gotRepository.getNetwork(configuration.adType) ?: return MissingAdNetworkException(
                configuration.adType,
            ).also { exception ->
                Logger.e("No registered network can handle adType=`${configuration.adType}`", exception)
            }.let {
                return Result.failure(it)
            }

        // Logger.v runs first, and let ignores its result, only placing the log before the
        // validation call, which uses the network's validator for this adType.
        val isConfigurationValid = Logger.v("Validating configuration").let {
            validate(bidder.configurationValidator(configuration.adType), configuration)
        }
        val abort: Boolean = isConfigurationValid == ValidationOutcome.ABORT
        if (abort) {
            // ABORT ends the call here with InvalidConfigurationException in a failed Result, so
            // the network is never asked for a view.
            return Result.failure(InvalidConfigurationException(configuration))
        }

        return Logger.v("Requesting ad view from ad network").let {
            // Any Throwable from the network's getAdView, Errors included, becomes a failed
            // Result.
            try {
                Result.success(
                    bidder.getAdView(activity, configuration, adViewListener, debugMessagesCallback),
                )
            } catch (t: Throwable) {
                Result.failure(t)
            }
        }
    }

    companion object {
        private const val TAG = "GOT_SDK"

        /**
         * Returns ABORT when settingsId is null, before the validator runs. Otherwise the
         * validation result is reported with the adType and settingsId, and its own hasError
         * decides the outcome: any error gives ABORT, none gives CONTINUE.
         */
        private fun validate(
            configurationValidator: Validator<in Configuration>,
            configuration: Configuration,
        ): ValidationOutcome {
            val settingsId = configuration.settingsId ?: return ValidationOutcome.ABORT

            configurationValidator.validate(configuration)
                .run {
                    return this.report(configuration.adType, settingsId)
                        .let { if (this.hasError()) ValidationOutcome.ABORT else ValidationOutcome.CONTINUE }
                }
        }

        /**
         * There are two outcomes, and produceAdView treats only ABORT as a stop.
         */
        private enum class ValidationOutcome {
            ABORT,
            CONTINUE,
        }
    }
}
