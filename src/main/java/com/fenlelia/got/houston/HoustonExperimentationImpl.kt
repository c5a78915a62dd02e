/*
 * Looks up the experiment for a page and category and sends an activation for it in the
 * background. Each send runs in its own GlobalScope coroutine on the IO dispatcher, so activate
 * returns immediately and failures are only logged.
 */
package com.fenlelia.got.houston

import com.fenlelia.got.adnetwork.api.ExperimentConfiguration
import com.fenlelia.got.api.Experiment
import com.fenlelia.got.api.ExperimentDataSource
import com.fenlelia.got.utils.logging.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class HoustonExperimentationImpl(
    private val houstonApi: HoustonApi,
    private val experimentConfiguration: ExperimentConfiguration.ProvidedExperimentConfiguration,
    private val experimentDataSource: ExperimentDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : HoustonExperimentation {

    /**
     * The request is built inside the coroutine from the experiment's name and group plus the
     * stored IDs.
     */
    fun activate(experiment: Experiment) {
        // There will be no call back for activations
        GlobalScope.launch(ioDispatcher) {
            val activationRequest = ActivateRequest(
                experiment = experiment.experiment,
                group = experiment.group,
                userId = experimentConfiguration.userId,
                deviceId = experimentConfiguration.deviceId
            )

            Logger.v("Sending activation event=`$activationRequest` ")

            try {
                houstonApi.activate(activationRequest)
            } catch (e: Exception) {
                Logger.e("Unable to send activation event=`$activationRequest`", e)
            }
        }
    }

    override fun activate(page: String, category: String) {
        // When no experiment matches, getExperiment returns null and nothing is sent.
        experimentDataSource.getExperiment(
            page = page,
            category = category
        )?.let {
            activate(it)
        }
    }
}
