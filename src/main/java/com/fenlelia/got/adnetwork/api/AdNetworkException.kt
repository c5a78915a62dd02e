package com.fenlelia.got.adnetwork.api

/**
 * A failure reported by an ad network, with the network's error code and message.
 */
abstract class AdNetworkException(
    val errorCode: Int,
    val errorMessage: String?,
    message: String,
) : Exception(message)
