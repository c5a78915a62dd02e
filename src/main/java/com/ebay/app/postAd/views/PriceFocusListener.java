package com.ebay.app.postAd.views;

import android.view.View;

/** Leaving the price field strips its currency symbol and keeps the amount in the ad. */
class PriceFocusListener implements View.OnFocusChangeListener {
    private final PricePropertyView mView;

    PriceFocusListener(PricePropertyView view) {
        mView = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            mView.onPriceFocusLost();
            mView.commitPriceValue();
        }
    }
}
