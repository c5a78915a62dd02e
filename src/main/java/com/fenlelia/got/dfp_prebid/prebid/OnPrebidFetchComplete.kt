/*
 * Callback for the outcome of one Prebid demand fetch: success or an error message.
 */
package com.fenlelia.got.dfp_prebid.prebid

internal interface OnPrebidFetchComplete {

    fun onFetchSuccess()

    fun onFetchError(errorMessage: String)
}
