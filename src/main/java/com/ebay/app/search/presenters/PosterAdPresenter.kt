package com.ebay.app.search.presenters

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.Eula

/**
 * Fills the poster's ads screen: the header from the ad (or the poster's id), and a call option in the menu while
 * the ad has a phone number; a call waits for the licence agreement where it is still to be accepted.
 */
class PosterAdPresenter(private val eula: Eula) {
    private var view: PosterAdView? = null
    private var ad: Ad? = null

    fun bind(view: PosterAdView, ad: Ad?, userId: String?) {
        this.view = view
        this.ad = ad
        ad?.let { view.showAd(it) }
        (ad?.userId ?: userId)?.let { view.showUserProfile(it) }
    }

    fun onPrepareOptionsMenu(): Boolean {
        if (!ad?.phoneNumber.isNullOrEmpty() && view?.userHasReviews() == false) {
            view?.enableCallMerchantOption()
        }
        return true
    }

    fun onCallClicked() {
        val ad = ad ?: return
        if (eula.isAcceptanceRequired) {
            view?.showLicenseAgreement()
        } else {
            view?.makeContact(ad)
        }
    }

    fun handleDialogResult(button: Int) {
        eula.handleResult(button, Runnable { ad?.let { view?.makeContact(it) } })
    }

    fun onDestroy() {
        view = null
    }
}
