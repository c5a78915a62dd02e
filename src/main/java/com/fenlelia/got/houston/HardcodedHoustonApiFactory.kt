/*
 * Builds an in-process HoustonApi whose activate only logs the request at debug level and returns,
 * making no network call.
 */
package com.fenlelia.got.houston

import com.fenlelia.got.utils.logging.Logger

internal class HardcodedHoustonApiFactory {
    fun produce(): HoustonApi = object : HoustonApi {
        override suspend fun activate(activateRequest: ActivateRequest) {
            // faked a 200 call
            Logger.d("Consuming activation event with activationRequest=`$activateRequest`")
        }
    }
}
