package com.ebay.app.userAccount.register.fragments

import com.ebay.app.core.fragments.WebFragment

/** The site's registration web page (argument "WebViewFragment.url"). */
class WebViewFragment : WebFragment() {
    override fun getUrl(): String? = arguments?.getString("WebViewFragment.url")
}
