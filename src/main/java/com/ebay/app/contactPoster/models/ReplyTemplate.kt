package com.ebay.app.contactPoster.models

/**
 * The values a reply to an ad starts from, as the ad's reply template gives them.
 */
data class ReplyTemplate(
    val adId: String? = null,
    val ebayUserId: String? = null,
    val emailAddress: String? = null,
    val message: String? = null,
    val phoneNumber: String? = null,
    val attachmentId: String? = null
)
