package com.ebay.app.common.utils;

import android.content.Context;

public class DisplayUtils {
    /** The system's status bar height in pixels (0 where the system names none). */
    public static int getStatusBarHeight() {
        android.content.res.Resources resources = android.content.res.Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The resource a theme attribute of the context's theme points at; 0 when the theme has none. */
    public static int getAttributeResourceId(Context context, int attr) {
        android.util.TypedValue value = new android.util.TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    public static void hideKeyboard(android.app.Activity activity, android.view.View view) {
        if (view != null) {
            ViewUtils.hideKeyboard(activity, view);
        }
    }
}
