package com.ebay.app.featurePurchase.views;

import android.view.View;

/** The promo code link: asks for a code. */
class PromoCodeLinkClickListener implements View.OnClickListener {
    private final PromoCodeView view;

    PromoCodeLinkClickListener(PromoCodeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.presenter.onLinkClicked();
    }
}
