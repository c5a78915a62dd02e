/*
 * Pairs a page and a category as a value-equal lookup key.
 */
package com.fenlelia.got.v2

internal data class SearchKeyForPositions(
    val page: String,
    val category: String
)
