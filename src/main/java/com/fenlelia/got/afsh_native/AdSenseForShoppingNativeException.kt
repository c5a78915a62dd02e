package com.fenlelia.got.afsh_native

import com.fenlelia.got.adnetwork.api.AdNetworkException

/**
 * Carries an error code, optional error message and message unchanged up to AdNetworkException.
 */
class AdSenseForShoppingNativeException(
    errorCode: Int,
    errorMessage: String? = null,
    message: String,
) : AdNetworkException(errorCode, errorMessage, message)
