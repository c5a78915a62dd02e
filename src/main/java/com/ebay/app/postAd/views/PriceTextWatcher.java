package com.ebay.app.postAd.views;

import android.text.Editable;

/** Each edit of the price keeps the amount in the ad and tells the listeners of the new price. */
class PriceTextWatcher extends ContactView.SimpleTextWatcher {
    private final PricePropertyView mView;

    PriceTextWatcher(PricePropertyView view) {
        mView = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        mView.markPriceChanged();
        mView.getPostingAd().setPriceValue(mView.presenter.toPriceValue(s.toString(), false, true));
        mView.clearPriceError();
        mView.dataChanged(true);
        mView.postPriceChangeEvent();
    }
}
