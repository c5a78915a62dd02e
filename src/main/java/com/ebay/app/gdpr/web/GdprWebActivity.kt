/*
 * Launches a web view screen for privacy settings; start packs the content kind and a localized
 * title into intent extras before the activity supplies its first fragment.
 */
package com.ebay.app.gdpr.web

import android.content.Context
import android.content.Intent
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.elnelix.ca.R

/**
 * A [WebViewActivity] which loads GDPR web content
 */
class GdprWebActivity: WebViewActivity() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, GdprWebActivity::class.java)
                    .apply {
                        putExtra("WebViewContent", "ExternalWebsite")
                        putExtra("WebViewTitle", context.getString(R.string.gdprPrivacySettings))
                    }

            context.startActivity(intent)
        }
    }

    /**
     * A new fragment is made on each call and stored in the inherited webFragment field before it
     * is returned.
     */
    override fun getInitialFragment(): BaseFragment? = GdprWebFragment.newInstance().also { webFragment = it }
}
