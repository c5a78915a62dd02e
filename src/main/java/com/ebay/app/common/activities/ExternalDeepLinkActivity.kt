/*
 * Handles deep links that arrive from outside the app. Before launch, the incoming URI is logged
 * and parsed by the configured external deep-link parser, and the parser's flags and extras are
 * copied onto the intent.
 */
package com.ebay.app.common.activities

import android.content.Intent
import com.ebay.app.common.analytics.deeplink.DeepLinkTracker
import com.ebay.app.common.config.DefaultAppConfig

open class ExternalDeepLinkActivity : LaunchableActivity() {

    override fun prepareIntent(intent: Intent) {
        parseDeepLinkIntent(intent)
    }

    // Logs the deep link and copies the parsed flags and extras onto the intent
    private fun parseDeepLinkIntent(intent: Intent) {
        intent.data?.apply {
            logUri(this)

            val deepLink = DefaultAppConfig.getInstance().getExternalDeepLinkParser(this)

            // Only valid links are tracked, and invalid ones are logged as errors. Flags and
            // extras are applied in both cases.
            if (deepLink.isValid) {
                logInfoCaption(deepLink.caption, this, referrer)
                DeepLinkTracker.track(this)
            } else {
                logErrorCaption(deepLink.caption, this, referrer)
            }

            // Non-null flags replace the intent's existing flags instead of being added to them.
            deepLink.flags?.let { flags ->
                intent.flags = flags
            }

            intent.putExtras(deepLink.extras)
        }
    }
}
