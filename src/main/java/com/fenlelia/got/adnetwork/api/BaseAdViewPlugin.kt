/*
 * A deprecated Observable base for ad view plugins that holds test and debug flags and a
 * configuration, with small null and empty checks for subclasses.
 */
package com.fenlelia.got.adnetwork.api

import java.util.Observable

@Deprecated(message = "Legacy. Will be removed in the future")
public abstract class BaseAdViewPlugin<out T : Configuration>(
    public val testMode: Boolean,
    public val debugMode: Boolean,
    override val configuration: T
) : Observable(),
    AdViewPlugin {

    /**
     * A null forceBackfill counts as false.
     */
    protected val forceBackfill: Boolean
        get() = configuration.forceBackfill ?: false


    /**
     * The block runs only when the receiver is non-null.
     */
    public fun <T> T?.onNonNull(block: (T) -> Unit) {
        this?.let(block)
    }

    /**
     * Both null and empty strings skip the block, but text made only of whitespace still runs it.
     */
    public fun String?.onHasText(block: (String) -> Unit) {
        if (!this.isNullOrEmpty()) {
            block(this)
        }
    }
}
