package com.ebay.app.postAd.views;

import android.content.DialogInterface;

/** Cancel gives the ad back the price type it had when the dialog opened. */
class PriceTypeCancelListener implements DialogInterface.OnClickListener {
    private final PricePropertyView mView;
    private final String mOriginalPriceType;

    PriceTypeCancelListener(PricePropertyView view, String originalPriceType) {
        mView = view;
        mOriginalPriceType = originalPriceType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mView.getPostingAd().setPriceType(mOriginalPriceType);
        mView.refreshPriceSection();
    }
}
