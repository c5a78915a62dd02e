/*
 * A base for AdNetwork implementations whose initialization does nothing by default, with mutable
 * test and debug flags.
 */
package com.fenlelia.got.adnetwork.api

import android.content.Context

public abstract class AbstractAdNetwork<CONFIGURATION : Configuration> : AdNetwork<CONFIGURATION> {

    override fun initialize(context: Context) {

    }

    public var testMode: Boolean = false

    public var debugMode: Boolean = false
}
