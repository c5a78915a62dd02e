/*
 * A closed set of states passed to a StateListener. Initialization and an applied cache overwrite
 * strategy carry Metadata, while a loading failure carries a message and an optional cause.
 */
package com.fenlelia.got

import com.fenlelia.got.adnetwork.api.Metadata
import com.fenlelia.got.api.CacheOverwriteStrategy

sealed interface State {

    class Initialized(val metadata: Metadata) : State

    class CacheOverwriteStrategyApplied(
        val cacheOverwriteStrategy: CacheOverwriteStrategy,
        val metadata: Metadata
    ) : State

    class ConfigurationLoadingFailed(
        val msg: String,
        val throwable: Throwable? = null
    ) : State
}
