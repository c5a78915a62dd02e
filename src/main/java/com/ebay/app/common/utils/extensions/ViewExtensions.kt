package com.ebay.app.common.utils.extensions

import android.view.View

/** Takes the view out of the layout. */
fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** A colour of the app's resources. */
fun View.getColor(colorResId: Int): Int = androidx.core.content.ContextCompat.getColor(context, colorResId)

fun View.getDimension(dimenResId: Int): Float = resources.getDimension(dimenResId)
