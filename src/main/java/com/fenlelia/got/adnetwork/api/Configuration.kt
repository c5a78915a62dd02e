package com.fenlelia.got.adnetwork.api

/**
 * Types used in the ad model.
 */
public interface Configuration : RuntimeConfiguration {

    /**
     * Preload factor of the request.
     */
    public var preloadFactor: Int?

    public var settingsId: String?


    public val adType: String

    public var metadata: ConfigurationMetadata

    /**
     * The return type is Configuration, so callers must cast to get the concrete type back.
     */
    public fun clone(): Configuration
}
