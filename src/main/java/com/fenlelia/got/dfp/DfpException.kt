/*
 * Adds the GAM error domain and response info to an ad network exception's code and messages.
 */
package com.fenlelia.got.dfp

import com.fenlelia.got.adnetwork.api.AdNetworkException

class DfpException(
    errorCode: Int,
    errorMessage: String,
    val domain: String,
    val responseInfo: String,
    message: String
) : AdNetworkException(errorCode, errorMessage, message)
