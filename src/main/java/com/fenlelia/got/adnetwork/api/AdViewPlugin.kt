package com.fenlelia.got.adnetwork.api

/**
 * Plugin that extends views with ad functionalities
 */
@Deprecated(message = "Legacy. Will be removed in the future")
public interface AdViewPlugin {

    /**
     * Deprecated along with this interface.
     */
    public val configuration: Configuration
}
