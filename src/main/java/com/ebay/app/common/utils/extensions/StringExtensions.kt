package com.ebay.app.common.utils.extensions

/** The string, or null when it is null or empty. */
fun String?.nullIfEmpty(): String? = if (this.isNullOrEmpty()) null else this
