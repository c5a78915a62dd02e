package com.fenlelia.got.api

import androidx.activity.ComponentActivity
import com.fenlelia.got.adnetwork.api.AdViewListener
import com.fenlelia.got.adnetwork.api.Configuration

interface GotAdViewProvider {
    /**
     * The suffixed function name breaks naming rules, so both checks are suppressed here.
     */
    @Suppress("ktlint:standard:function-naming", "FunctionName")
    fun getAdView_BWLJW6A(
        activity: ComponentActivity,
        configuration: Configuration,
        adViewListener: AdViewListener,
        debugMessagesCallback: (String) -> Unit
    ): Any?
}
