package com.ebay.app.common.utils.bundle

import android.os.Bundle

object BundleHelper {
    /** The bundle's keys with their values. */
    @JvmStatic
    fun toMap(bundle: Bundle): Map<String, Any?> = bundle.keySet().associateWith { @Suppress("DEPRECATION") bundle.get(it) }
}
