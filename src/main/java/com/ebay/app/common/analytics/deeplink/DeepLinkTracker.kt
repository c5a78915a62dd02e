package com.ebay.app.common.analytics.deeplink

import android.net.Uri
import com.ebay.app.common.analytics.AnalyticsTracker

/** Reports each deep link the app was opened with. */
object DeepLinkTracker {
    @JvmStatic
    fun track(uri: Uri) {
        AnalyticsTracker().setCategory("DeepLink").setLabel(uri.toString()).setEvent("DeepLinkOpened")
    }
}
