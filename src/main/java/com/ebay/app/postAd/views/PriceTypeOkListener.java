package com.ebay.app.postAd.views;

import android.content.DialogInterface;

/** OK keeps the picked price type: the section shows it. */
class PriceTypeOkListener implements DialogInterface.OnClickListener {
    private final PricePropertyView mView;

    PriceTypeOkListener(PricePropertyView view) {
        mView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mView.refreshPriceSection();
        mView.dataChanged(true);
    }
}
