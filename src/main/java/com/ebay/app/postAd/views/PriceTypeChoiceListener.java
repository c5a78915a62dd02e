package com.ebay.app.postAd.views;

import android.content.DialogInterface;

/** A price type picked in the dialog becomes the ad's. */
class PriceTypeChoiceListener implements DialogInterface.OnClickListener {
    private final PricePropertyView mView;

    PriceTypeChoiceListener(PricePropertyView view) {
        mView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mView.presenter.selectPriceType(which);
    }
}
