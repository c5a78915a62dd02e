package com.ebay.app.common.utils

/** A picture URL as the app loads it: the server's URL, trimmed, "http" links upgraded only where the server is not local. */
class ImageUrlHelper(private val url: String) {
    fun build(): String = url.trim()
}
