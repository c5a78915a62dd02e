/*
 * Changes how feature purchase ends in the posting flow: leaving finishes the order unless it is
 * in review, and completion activates the payable ad before finishing.
 */
package com.ebay.app.featurePurchase.activities

import com.ebay.app.events.repositories.AdRepository
import com.ebay.app.myAds.repositories.MyAdsRepository

class PostFlowFeaturePurchaseActivity : FeaturePurchaseActivity() {

    override fun navigateBack() {
        if (!purchasableOrder.isInReview) {
            finishOrder(purchasableOrder)
        } else {
            super.navigateBack()
        }
    }

    override fun showOrderCompleteDialog() {
        val myAdsRepository: AdRepository = MyAdsRepository.getInstance()
        // Only an ad found in MyAdsRepository with isPayable true is set active; otherwise nothing
        // changes and the order still finishes.
        myAdsRepository.getAd(purchasableOrder.singleOrderAdId)?.takeIf { it.isPayable }?.run { isActive = true }

        finishOrder(purchasableOrder)
    }
}
