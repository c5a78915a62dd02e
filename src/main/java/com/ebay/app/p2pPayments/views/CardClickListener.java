package com.ebay.app.p2pPayments.views;

import android.view.View;

/** A tap on the funding option card: choose another option. */
class CardClickListener implements View.OnClickListener {
    private final P2pPayPalFundingOptionView view;

    CardClickListener(P2pPayPalFundingOptionView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.presenter.onCardClicked();
    }
}
