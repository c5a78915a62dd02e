/*
 * Ad slot location; emptyPlacement uses position -1 with a blank page and category.
 */
package com.fenlelia.got.adnetwork.api

data class Placement(val position: Int, val page: String, val category: String) {
    companion object {
        val emptyPlacement = Placement(-1, "", "")
    }
}
