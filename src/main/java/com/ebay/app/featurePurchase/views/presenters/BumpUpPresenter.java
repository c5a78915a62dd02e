/*
 * Formats a bump-up feature's amount with its currency code and passes the text to the repost
 * view. A null feature, or one without an amount, leaves the view's current text as it was.
 */
package com.ebay.app.featurePurchase.views.presenters;

import com.ebay.app.featurePurchase.FeatureTextFormatter;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.RepostWithBumpUpView;

/** Shows the bump-up's price in the repost view. */
public class BumpUpPresenter {
    private final RepostWithBumpUpView mView;

    public BumpUpPresenter(RepostWithBumpUpView view) {
        mView = view;
    }

    public void setBumpUp(PurchasableFeature bumpUp) {
        if (bumpUp != null && bumpUp.getAmount() != null) {
            // A new formatter is built from the view's context on every call.
            mView.setAmountString(new FeatureTextFormatter(mView.getContext()).formatPrice(bumpUp.getAmount(), bumpUp.getCurrencyCode()));
        }
    }
}
