/*
 * A deprecated enumeration of legacy ad data kinds, kept only for compatibility.
 */
package com.fenlelia.got.adnetwork.api

@Deprecated(message = "Legacy. Will be removed in the future")
public enum class AdDataType {
    ECN,
    TREEBAY,
    DFP_CR,
    DFP,
    ECG_NATIVE,
    FACEBOOK_NATIVE,
    DFP_CR_FACEBOOK_MEDIATION
}
