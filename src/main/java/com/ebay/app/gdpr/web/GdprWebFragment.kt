/*
 * A WebFragment whose URL comes from a string resource; getString needs the fragment to be
 * attached when getUrl is called.
 */
package com.ebay.app.gdpr.web

import com.ebay.app.core.fragments.WebFragment
import com.ebay.elnelix.ca.R

/** The site's GDPR privacy settings page. */
class GdprWebFragment : WebFragment() {
    override fun getUrl(): String = getString(R.string.gdprPrivacySettingsURL)

    companion object {
        fun newInstance() = GdprWebFragment()
    }
}
