/*
 * Public entry point for sending experiment activations. The builder picks a HoustonApi based on
 * the SDK environment and wires it, with the caller's device and user IDs, into
 * HoustonExperimentationImpl. HARDCODED gets a logging stub, while PROD and NON_PROD get a network
 * client from ApiFactory that targets the environment's houstonUrl. The public builder uses one
 * GotSdk as both the configuration holder and the experiment source, and the internal overload
 * lets the two be supplied separately.
 */
package com.fenlelia.got.houston

import com.fenlelia.got.Environment
import com.fenlelia.got.adnetwork.api.ExperimentConfiguration
import com.fenlelia.got.api.ExperimentDataSource
import com.fenlelia.got.api.GotConfigurationHolder
import com.fenlelia.got.api.GotSdk
import com.fenlelia.got.v2.api.ApiFactory

/**
 * Holds the logic to send an activation request
 * to Houston.
 *
 */

public interface HoustonExperimentation {

    /**
     * Will build an activation request to be sent that corresponds to a particular
     * [Experiment]. This method will only send one experiment.
     */
    public fun activate(page: String, category: String)

    public companion object {

        public fun builder(
            gotSdk: GotSdk
        ): Builder = builder(
            gotConfigurationHolder = gotSdk,
            experimentDataSource = gotSdk
        )

        internal fun builder(
            gotConfigurationHolder: GotConfigurationHolder,
            experimentDataSource: ExperimentDataSource
        ): Builder = Builder(
            gotConfigurationHolder = gotConfigurationHolder,
            experimentDataSource = experimentDataSource
        )

        public class Builder internal constructor(
            private val gotConfigurationHolder: GotConfigurationHolder,
            private val experimentDataSource: ExperimentDataSource
        ) {

            public fun build(
                deviceId: String,
                userId: String?
            ): HoustonExperimentation {
                // Configuration is read once at build time, so later configuration changes do not
                // reach an instance that is already built.
                val gotConfiguration = gotConfigurationHolder.gotConfiguration

                // The when has no else branch, so adding a new Environment value stops compilation
                // here until that value is handled.
                val houstonApi = when (gotConfiguration.environment) {
                    Environment.HARDCODED -> HardcodedHoustonApiFactory().produce()
                    Environment.PROD,
                    Environment.NON_PROD -> ApiFactory().produce(
                        backendUrl = gotConfiguration.environment.houstonUrl,
                        tenant = gotConfiguration.tenant,
                        appVersion = gotConfiguration.appVersion,
                        appVersionCode = gotConfiguration.appVersionCode,
                        debugMode = gotConfiguration.debugMode,
                        clazz = HoustonApi::class.java
                    )
                }

                // deviceId and a possibly null userId are captured once here and reused in every
                // activation this instance sends.
                return HoustonExperimentationImpl(
                    houstonApi = houstonApi,
                    experimentConfiguration = ExperimentConfiguration.ProvidedExperimentConfiguration(
                        deviceId = deviceId,
                        userId = userId
                    ),
                    experimentDataSource = experimentDataSource,
                )
            }
        }
    }
}
