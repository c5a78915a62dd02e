/*
 * Forwards each finished edit of the VIN field to onVinTextChanged on its PostAdVinView, without
 * passing the text. The before and during callbacks do nothing.
 */
package com.ebay.app.postAd.views;

import android.text.Editable;
import android.text.TextWatcher;

/** Each change of the VIN field goes to its view. */
class VinTextWatcher implements TextWatcher {
    private final PostAdVinView view;

    VinTextWatcher(PostAdVinView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.onVinTextChanged();
    }
}
