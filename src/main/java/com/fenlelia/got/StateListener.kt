/*
 * A single-method callback for State changes; because it is a fun interface, a Kotlin lambda can
 * be passed where it is expected.
 */
package com.fenlelia.got

fun interface StateListener {
    fun onStateChanged(state: State)
}
