package com.ebay.app.common.utils;

import android.text.Editable;
import android.text.TextWatcher;

/** A text watcher that hears only the text after a change. */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public abstract void afterTextChanged(Editable editable);
}
