package com.ebay.app.featurePurchase.views;

import android.view.View;

/** The applied code's clear button: the order goes on without it. */
class PromoCodeClearClickListener implements View.OnClickListener {
    private final PromoCodeView view;

    PromoCodeClearClickListener(PromoCodeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.presenter.clearPromoCode();
    }
}
