package com.ebay.app.common.utils;

import android.view.View;

/**
 * A screen whose content fades in once it shows, and which shows its progress meanwhile; a screen
 * with a form also hears the soft keyboard open (to fit the form above it) and close.
 */
public interface ActivityCallbacks {
    default View getContentView() {
        return getKeyboardRootView();
    }

    default void showContent() {
    }

    default void hideContent() {
    }

    void showProgressBar();

    void hideProgressBar();

    /** The view whose visible frame tells whether the soft keyboard shows. */
    default View getKeyboardRootView() {
        return getContentView();
    }

    default void updateFormHeight() {
    }

    default void onSoftKeyboardClosed() {
    }
}
