package com.ebay.app.common.utils.extensions

/** The string, or null when it is null or empty. */
fun String?.nullIfEmpty(): String? = if (this.isNullOrEmpty()) null else this

/** The string with its accents taken off ("Montréal" gives "Montreal"); null for null. */
fun String?.normalized(): String? =
        this?.let { java.text.Normalizer.normalize(it, java.text.Normalizer.Form.NFD).replace("\\p{Mn}+".toRegex(), "") }
