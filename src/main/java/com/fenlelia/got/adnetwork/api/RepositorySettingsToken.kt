/*
 * Settings token that defaults to no dynamic conditions and an empty explicit experiment
 * configuration.
 */
package com.fenlelia.got.adnetwork.api

data class RepositorySettingsToken(
    val dynamicConditions: Map<String, String> = emptyMap(),
    val experimentConfiguration: ExperimentConfiguration = ExperimentConfiguration.ExplicitExperimentConfiguration(emptyMap())
)
