package com.ebay.app.search.presenters

import android.net.Uri
import com.ebay.app.common.models.ad.Ad

/** The poster's ads screen as its presenter sees it: the profile header, the call option and the contact. */
interface PosterAdView {
    fun showAd(ad: Ad)

    fun showUserProfile(userId: String)

    fun enableCallMerchantOption()

    fun userHasReviews(): Boolean

    fun showLicenseAgreement()

    fun makeContact(ad: Ad)

    fun showContactBlockedMessage()

    fun showCallMerchantScreen(uri: Uri)
}
