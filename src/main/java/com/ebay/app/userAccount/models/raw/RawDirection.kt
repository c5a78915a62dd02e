package com.ebay.app.userAccount.models.raw

/**
 * Direction of a rating: buyer to seller or seller to buyer.
 */
enum class RawDirection {
    B2S,
    S2B
}
