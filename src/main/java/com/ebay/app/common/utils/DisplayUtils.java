package com.ebay.app.common.utils;

import android.content.Context;

public class DisplayUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
