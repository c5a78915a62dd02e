/*
 * Maps each position to its configuration storage, optionally tagged with an experiment.
 */
package com.fenlelia.got.v2

import com.fenlelia.got.api.Experiment

internal data class PositionToConfigurationStorage(
    val experiment: Experiment? = null,
    val positionToConfigurationMap: Map<Int, ConfigurationStorage>
)
