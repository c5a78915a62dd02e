/*
 * Experiments are configured by device and optional user IDs, or by explicit group maps.
 */
package com.fenlelia.got.adnetwork.api

sealed interface ExperimentConfiguration {
    data class ProvidedExperimentConfiguration(val deviceId: String, val userId: String?) : ExperimentConfiguration
    data class ExplicitExperimentConfiguration(val experimentGroups: Map<String, String>) : ExperimentConfiguration
}
