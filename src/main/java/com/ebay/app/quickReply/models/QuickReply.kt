package com.ebay.app.quickReply.models

/**
 * A canned message the user can send with one tap: its position in the list, its id and its text.
 */
data class QuickReply(val position: Int, val id: String?, val message: String?)
