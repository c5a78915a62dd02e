/*
 * The origin of a configuration, stored in ConfigurationMetadata.source.
 */
package com.fenlelia.got.adnetwork.api

public enum class ConfigurationSource {
    Default,
    Remote,
    Empty,
    Unknown
}
