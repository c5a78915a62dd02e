/*
 * An AdNetworkException that also carries a domain string and a response info string alongside the
 * error code and messages.
 */
package com.fenlelia.got.dfp_prebid

import com.fenlelia.got.adnetwork.api.AdNetworkException

class DfpPrebidException(
    errorCode: Int,
    errorMessage: String,
    val domain: String,
    val responseInfo: String,
    message: String,
) : AdNetworkException(errorCode, errorMessage, message)
