package com.ebay.app.search.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The cancel button clears the field (its watchers hear it). */
class ClearTextClickListener implements View.OnClickListener {
    private final QuickFilterEditText view;

    ClearTextClickListener(QuickFilterEditText view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.clearText();
    }
}

/** Hands the field's focus changes to the view. */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
    private final QuickFilterEditText view;

    SearchFocusChangeListener(QuickFilterEditText view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        view.onFocusChanged(hasFocus);
    }
}

/** A tap on the (unfocusable) field makes it focusable, focuses it and opens the keyboard. */
class SearchTextClickListener implements View.OnClickListener {
    private final QuickFilterEditText view;

    SearchTextClickListener(QuickFilterEditText view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.searchEditText.setFocusableInTouchMode(true);
        view.searchEditText.setFocusable(true);
        view.searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view.searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }
}

/**
 * The field's one watcher: shows the cancel button while there is text and passes each change on to the watchers
 * added to the view, unless the text is being set silently.
 */
class SearchTextWatcher implements TextWatcher {
    private final QuickFilterEditText view;

    SearchTextWatcher(QuickFilterEditText view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (view.textChangeListenersEnabled) {
            for (TextWatcher watcher : view.textWatchers) {
                watcher.beforeTextChanged(s, start, count, after);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (view.textChangeListenersEnabled) {
            for (TextWatcher watcher : view.textWatchers) {
                watcher.onTextChanged(s, start, before, count);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.cancelButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        if (view.textChangeListenersEnabled) {
            for (TextWatcher watcher : view.textWatchers) {
                watcher.afterTextChanged(s);
            }
        }
    }
}
