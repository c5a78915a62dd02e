/*
 * Defines a source of ad views built for an activity from an ad configuration.
 */
package com.fenlelia.got.api

import androidx.activity.ComponentActivity
import com.fenlelia.got.adnetwork.api.AdView
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.Configuration

interface GotAdViewProvider {
    /**
     * Returns a Result, so callers handle failure from the value; debug text goes to
     * debugMessagesCallback.
     */
    fun getAdView(
        activity: ComponentActivity,
        configuration: Configuration,
        adViewListener: AdViewListener,
        debugMessagesCallback: (String) -> Unit
    ): Result<AdView>
}
