package com.ebay.app.postAd.views;

import android.content.DialogInterface;

/** The dialog closed: the keyboard it hid stays hidden and the price field unfocused. */
class PriceTypeDismissListener implements DialogInterface.OnDismissListener {
    private final PricePropertyView mView;

    PriceTypeDismissListener(PricePropertyView view) {
        mView = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mView.clearPriceFocus();
    }
}
