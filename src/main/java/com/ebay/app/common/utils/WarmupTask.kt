package com.ebay.app.common.utils

import com.ebay.app.common.config.AppConfig

/** Loads, off the main thread, what the first screens read at once (config, settings). */
object WarmupTask : Runnable {
    override fun run() {
        AppConfig.getInstance()
        AppSettings.getInstance()
    }
}
