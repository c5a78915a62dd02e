package com.ebay.app.common.utils;

import android.content.Context;

public class DisplayUtils {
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
