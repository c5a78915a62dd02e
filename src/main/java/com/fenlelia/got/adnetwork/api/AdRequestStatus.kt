/*
 * Stages of an ad request; BaseAdView maps each stage to a debug message.
 */
package com.fenlelia.got.adnetwork.api

public enum class AdRequestStatus {
    AD_REQUESTED,
    AD_LOADED,
    NO_FILL,
    AD_FAILED_TO_LOAD,
    UNKNOWN,
    AD_VIEW_CREATED,
    QUERYING_AD_BIDDERS
}
