package com.ebay.app.common.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

/** The status bar's height, for screens drawn beneath it. */
public class StatusBarInsets {
    private static final StatusBarInsets sInstance = new StatusBarInsets();

    public static StatusBarInsets getInstance() {
        return sInstance;
    }

    public int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** How far content drawn under the status bar must move down: none in landscape. */
    public int getStatusBarOffset(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? 0
                : getStatusBarHeight(AppContextHolder.getContext().getResources());
    }
}
