/*
 * Queues demand fetches for banner ad units and runs them one at a time. Each call pushes a packet
 * and then tries to start a fetch. Each finished fetch, whether it succeeded or failed, reports to
 * its listener and then starts the next pending packet. Pending packets sit in a stack, so the
 * most recently queued request runs first. The fetchFinished flag is state shared across all
 * calls.
 */
package com.fenlelia.got.dfp_prebid.prebid

import java.util.UUID

import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.ResultCode

internal object PrebidRequestHandler {

    /**
     * True when no fetch is in flight. requestNext sets it false before starting one, and every
     * completion path sets it back.
     */
    private var fetchFinished = true
    private val prebidRequests = DequeBasedSynchronizedStack<PrebidRequestPacket>()

    internal fun fetchDemand(bannerAdUnit: BannerAdUnit?, requestObject: Any, listener: OnPrebidFetchComplete) {
        val requestPacket = PrebidRequestPacket(
            adUnit = bannerAdUnit,
            adRequest = requestObject,
            fetchCompleteListener = listener
        )
        prebidRequests.push(requestPacket)
        requestNext()
    }

    internal fun clearRequests() {
        prebidRequests.clear()
    }

    // Only one fetch runs at a time; the next pending request starts once the current one finishes
    private fun requestNext() {
        if (!fetchFinished) return
        fetchFinished = false
        // Pops the newest packet: if A and then B are queued while a fetch runs, B goes before A.
        // An empty stack resets the flag so later calls can start.
        prebidRequests.pop().also { request ->
            if (request == null) {
                fetchFinished = true
            } else {
                makeRequest(request)
            }
        }
    }

    private fun makeRequest(requestPacket: PrebidRequestPacket) {
        // A null adUnit skips fetchDemand and falls to the error branch, which still advances the
        // queue.
        requestPacket.adUnit?.fetchDemand(requestPacket.adRequest) { resultCode: ResultCode ->
            fetchFinished = true
            // Any code other than SUCCESS is reported as an error with a readable message.
            if (resultCode != ResultCode.SUCCESS) {
                requestPacket.fetchCompleteListener.onFetchError(getPrebidError(resultCode))
            } else {
                requestPacket.fetchCompleteListener.onFetchSuccess()
            }
            requestNext()
        } ?: run {
            broadcastAdUnitError(requestPacket.fetchCompleteListener, "Invalid banner ad unit")
        }
    }

    /**
     * Mirrors the completion callback: it clears the flag, notifies the listener, then moves on to
     * the next packet.
     */
    private fun broadcastAdUnitError(fetchCompleteListener: OnPrebidFetchComplete, error: String) {
        fetchFinished = true
        fetchCompleteListener.onFetchError(error)
        requestNext()
    }

    /**
     * Codes not listed here map to the generic no-valid-bids message.
     */
    private fun getPrebidError(resultCode: ResultCode): String = when (resultCode) {
        ResultCode.INVALID_ACCOUNT_ID -> "Invalid prebid account id."
        ResultCode.INVALID_AD_OBJECT -> "Invalid ad object to fetch prebid ad."
        ResultCode.INVALID_SIZE -> "Invalid size in banner ad unit. Are there multiple sizes on a request to Mopub?"
        ResultCode.INVALID_CONFIG_ID -> "Invalid prebid config id."
        ResultCode.TIMEOUT -> "Prebid server timed out."
        ResultCode.PREBID_SERVER_ERROR -> "Prebid server error."
        ResultCode.INVALID_HOST_URL -> "Invalid host url for custom prebid server."
        ResultCode.INVALID_CONTEXT -> "Invalid context."
        ResultCode.NETWORK_ERROR -> "A network error occurred during the request to Prebid Server."
        else -> "Prebid server responded without returning any valid bids"
    }

    /**
     * id gets a fresh random UUID for each packet unless one is passed in.
     */
    data class PrebidRequestPacket(
        val id: String = UUID.randomUUID().toString(),
        val adUnit: BannerAdUnit?,
        val adRequest: Any,
        val fetchCompleteListener: OnPrebidFetchComplete
    )
}
