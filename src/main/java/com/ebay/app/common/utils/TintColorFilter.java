package com.ebay.app.common.utils;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** Tints what it is applied to with one colour (over its opaque pixels). */
public class TintColorFilter extends PorterDuffColorFilter {
    public TintColorFilter(int color) {
        super(color, PorterDuff.Mode.SRC_ATOP);
    }
}
