package com.fenlelia.got.api

/**
 * Holds the information about the experiment parameters.
 *
 * @property experiment The name of an experiment.
 * @property group The name of the group within the experiment that the user falls in.
 */
data class Experiment(
    val experiment: String,
    val group: String
)
