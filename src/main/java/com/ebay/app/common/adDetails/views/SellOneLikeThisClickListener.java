/*
 * A tap goes straight to the presenter of the view given at construction; the tapped view itself
 * is not used.
 */
package com.ebay.app.common.adDetails.views;

import android.view.View;

/** A tap on "sell one like this". */
class SellOneLikeThisClickListener implements View.OnClickListener {
    private final AdDetailsSellOneLikeThis view;

    SellOneLikeThisClickListener(AdDetailsSellOneLikeThis view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.presenter.onSellOneLikeThisClicked();
    }
}
