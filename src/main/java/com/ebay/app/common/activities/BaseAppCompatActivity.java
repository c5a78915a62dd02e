package com.ebay.app.common.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/** A full-screen activity of the app with its own toolbar and no drawer (e.g. the barcode scanner). */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public int getColorRes(int colorResId) {
        return ContextCompat.getColor(this, colorResId);
    }

    /** The view the screen's messages (snackbars) show in. */
    public View getRootView() {
        return findViewById(android.R.id.content);
    }
}
