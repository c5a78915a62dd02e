package com.fenlelia.got.api

import com.fenlelia.got.adnetwork.api.Configuration

/**
 * Returns nothing, so an implementation can only change the given configuration in place.
 */
fun interface Transformation {
    /**
     * Transform a given [Configuration] implementation instance.
     *
     * @param configuration to be transformed
     */
    fun transform(configuration: Configuration)
}
