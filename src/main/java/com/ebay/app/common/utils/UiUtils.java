package com.ebay.app.common.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Helpers for the app's common UI pieces. */
public class UiUtils {
    /** A snackbar on the view with the message, for the duration (Snackbar.LENGTH_*). */
    public static Snackbar makeStyledSnackbar(View view, String message, int duration) {
        return Snackbar.make(view, message, duration);
    }
}
