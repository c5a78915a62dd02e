package com.ebay.app.featurePurchase.views;

import android.view.View;

/** A tap on the save-card title toggles its checkbox. */
class SaveCardClickListener implements View.OnClickListener {
    private final AddCreditCardView view;

    SaveCardClickListener(AddCreditCardView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.saveCardCheckBox.toggle();
    }
}
