package com.ebay.app.common.utils;

import android.view.View;

/** A screen whose content fades in once it shows, and which shows its progress meanwhile. */
public interface ActivityCallbacks {
    View getContentView();

    void showContent();

    void hideContent();

    void showProgressBar();

    void hideProgressBar();
}
