/*
 * Pairs the primary configuration for one position with an optional backfill.
 */
package com.fenlelia.got.v2

import com.fenlelia.got.adnetwork.api.Configuration

internal data class ConfigurationStorage(
    val primary: Configuration,
    val backfill: Configuration?
)
