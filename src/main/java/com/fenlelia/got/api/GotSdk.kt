package com.fenlelia.got.api

import androidx.activity.ComponentActivity
import com.fenlelia.got.adnetwork.api.AdView
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.ExperimentConfiguration
import com.fenlelia.got.adnetwork.api.Placement

/**
 * The ad SDK, as [com.fenlelia.got.GotSdkBuilder] builds it.
 */
interface GotSdk : GotConfigurationHolder, ExperimentDataSource {

    /**
     * Positions that have an ad on the given page and category.
     */
    fun getAdPositions(category: String, page: String): Set<Int>

    /**
     * An ad view for the position, or null when the position has no configuration.
     */
    fun getAdView(
        activity: ComponentActivity,
        category: String,
        position: Int,
        page: String,
        adViewListener: AdViewListener,
        transformation: Transformation,
    ): AdView?

    fun getAdView(
        activity: ComponentActivity,
        placement: Placement,
        adViewListener: AdViewListener,
        transformation: Transformation,
    ): AdView?

    fun refresh(
        cacheOverwriteStrategy: CacheOverwriteStrategy,
        dynamicConditions: Map<String, String>,
        experimentConfiguration: ExperimentConfiguration,
    )

    fun refresh(
        cacheOverwriteStrategy: CacheOverwriteStrategy,
        experimentGroups: Map<String, String>,
        dynamicConditions: Map<String, String>,
    )
}
