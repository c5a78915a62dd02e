package com.fenlelia.got.adnetwork.api

/**
 * Not part of Configuration; a configuration opts in by also implementing this interface.
 */
public interface CustomTargetingConfiguration {

    /**
     * Custom targeting key/values of the request.
     */
    public var customTargeting: Map<String, String>
}
