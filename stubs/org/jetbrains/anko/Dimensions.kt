// Stand-in for Anko's dimension helpers (Anko 0.10.8 is not served by the registries here):
// dip() turns dp into pixels by the display's density, dimen() reads a dimension resource.
package org.jetbrains.anko

import android.content.Context
import android.view.View

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

fun View.dimen(resource: Int): Int = context.dimen(resource)
