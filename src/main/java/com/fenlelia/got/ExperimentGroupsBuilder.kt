package com.fenlelia.got

import com.fenlelia.got.adnetwork.api.ExperimentConfiguration

/**
 * Second stage of the chain; both functions lead on to DynamicConditionsBuilder.
 */
interface ExperimentGroupsBuilder {

    /**
     * Allows to create experiment configuration to use in experiment creation.
     *
     * Provided [experimentGroups] map is wrapped into an explicit experiment configuration.
     *
     * @see ExperimentGroupsBuilder.experiment
     *
     * @param [experimentGroups] - explicit experiment groups configuration
     */
    @Deprecated(
        message = "This function was deprecated in favor of extendable experiment class",
        replaceWith = ReplaceWith("fun experiment(experimentConfiguration: ExperimentConfiguration? = null)"),
    )
    /**
     * Has a default body, so implementers only need to provide experiment.
     */
    fun experimentGroups(experimentGroups: Map<String, String>): DynamicConditionsBuilder {
        // The groups map is wrapped as an explicit configuration and passed on.
        return experiment(ExperimentConfiguration.ExplicitExperimentConfiguration(experimentGroups))
    }

    /**
     * Allows to create experiment configuration to use in experiment creation.
     *
     * @see ExperimentConfiguration
     *
     * @param [experimentConfiguration] - specific experiment configuration
     */
    fun experiment(experimentConfiguration: ExperimentConfiguration): DynamicConditionsBuilder
}
