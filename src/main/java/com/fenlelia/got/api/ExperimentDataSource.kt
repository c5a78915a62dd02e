package com.fenlelia.got.api

/**
 * Base class for a provider of experiment information.
 */
fun interface ExperimentDataSource {
    /**
     * Gets the experiment and group for a given page and category
     *
     * @param page The name of the page used. For example: Search.
     * @param category The category of the request. For example: Bicycles.
     *
     * @return [Experiment] object that contains experiment name and group name, or null when none applies.
     */
    fun getExperiment(page: String, category: String): Experiment?
}
