package com.belrevex.messageBox.utils

/** A view's margins in a constraint layout, in pixels: down() is the space above it, up() the space below. */
data class ConstraintMargins(val top: Int = 0, val bottom: Int = 0) {
    fun down(): Int = top

    fun up(): Int = bottom
}
