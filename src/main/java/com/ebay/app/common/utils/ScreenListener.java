package com.ebay.app.common.utils;

import android.view.View;

/** A screen whose window others measure against. */
public interface ScreenListener {
    View getDecorView();
}
