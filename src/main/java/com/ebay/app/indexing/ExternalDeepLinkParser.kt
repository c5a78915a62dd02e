/*
 * Turns an incoming Uri into a launch description, with all the work done during construction. The
 * first path segment picks an ExternalDeepLinkPaths section, and the `when` maps that section to
 * an activity class while filling an args Bundle. The class name, the args and a deep-link marker
 * then go into extras. flags stays null.
 */
package com.ebay.app.indexing

import android.net.Uri
import android.os.Bundle
import com.ebay.app.common.activities.SingleAdDetailsActivity
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity
import com.ebay.app.myAds.activities.MyAdsActivity
import com.ebay.app.postAd.activities.PostActivity
import com.ebay.app.search.activities.SearchAdListActivity
import com.ebay.app.search.browse.activities.BrowseAdListActivity
import com.ebay.app.userAccount.login.activities.LoginActivity

/**
 * An external link ("<scheme>://<host>/<path section>/...", ExternalDeepLinkPaths) read into the
 * screen it opens: the extras the start reads ("activity", "args", the deep-link marker), the
 * flags to launch it with, and a caption for the log. An unknown section is invalid and opens Home.
 */
class ExternalDeepLinkParser(uri: Uri) {
    /**
     * Only the first path segment picks the section; the second is read below as an id.
     */
    val section: ExternalDeepLinkPaths = ExternalDeepLinkPaths.findByPath(uri.pathSegments.firstOrNull())
    val isValid: Boolean = section != ExternalDeepLinkPaths.INVALID_HOST
    val caption: String = if (isValid) "External deep link to $section" else "Invalid external deep link"
    val flags: Int? = null
    val extras: Bundle = Bundle()

    init {
        val args = Bundle()
        // the id a section names follows it: /viewad/{adId}, /category/{categoryId}
        val id = uri.pathSegments.getOrNull(1)
        val activity = when (section) {
            ExternalDeepLinkPaths.SEARCH_HOST -> {
                val parameters = SearchParamsUriParser().parse(uri)
                args.putParcelable("search-parameters", parameters)
                // A link with keyword=sofa in its query opens SearchAdListActivity; one without a
                // keyword browses in BrowseAdListActivity.
                if (parameters.keyword.isNullOrEmpty()) BrowseAdListActivity::class.java else SearchAdListActivity::class.java
            }
            ExternalDeepLinkPaths.CATEGORY_HOST -> {
                val parameters = SearchParamsUriParser().parse(uri)
                // An id in the path overrides any categoryId in the query: a path id of 27 with
                // ?categoryId=5 browses 27.
                args.putParcelable("search-parameters", if (id == null) parameters else
                    com.ebay.app.search.models.SearchParametersFactory.Builder(parameters).setCategoryId(id).build())
                BrowseAdListActivity::class.java
            }
            ExternalDeepLinkPaths.LOGIN_HOST -> LoginActivity::class.java
            ExternalDeepLinkPaths.POST_HOST -> PostActivity::class.java
            ExternalDeepLinkPaths.VIEW_AD_HOST -> {
                // The path id wins over the adId query parameter. With neither, the link falls
                // back to Home with empty args.
                val adId = id ?: uri.getQueryParameter("adId")
                if (adId == null) HomeActivity::class.java else {
                    args.putParcelable("ad", Ad(adId))
                    SingleAdDetailsActivity::class.java
                }
            }
            ExternalDeepLinkPaths.MESSAGE_BOX_HOST -> MessageBoxSdkActivity::class.java
            ExternalDeepLinkPaths.MY_ADS_HOST -> MyAdsActivity::class.java
            // Opens My Ads with a flag in args asking it to start the marketing carousel.
            ExternalDeepLinkPaths.MARKETING_CAROUSEL_HOST -> {
                args.putBoolean("StartMarketingCarousel", true)
                MyAdsActivity::class.java
            }
            else -> HomeActivity::class.java
        }
        // The activity is stored by class name, with its arguments nested under "args", for
        // whatever code starts it.
        extras.putString("activity", activity.name)
        extras.putBundle("args", args)
        extras.putBoolean("com.ebay.app.DeepLink", true)
    }
}
