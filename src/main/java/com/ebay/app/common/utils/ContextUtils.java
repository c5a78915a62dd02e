package com.ebay.app.common.utils;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.activities.ActivityNavigator;

/** The screen a view's context belongs to. */
public class ContextUtils {

    private static <T> T find(Context context, Class<T> type) {
        while (context != null) {
            if (type.isInstance(context)) {
                return type.cast(context);
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    public static ActivityNavigator getBaseActivity(Context context) {
        return find(context, ActivityNavigator.class);
    }

    /** The activity a context is, or wraps; null for other contexts. */
    public static android.app.Activity getActivity(Context context) {
        return ActivityUtils.getActivity(context);
    }

    public static FragmentActivity getFragmentActivity(Context context) {
        return find(context, FragmentActivity.class);
    }

    /** The class name of the screen, null outside one. */
    public static String getActivityName(Context context) {
        FragmentActivity activity = getFragmentActivity(context);
        return activity != null ? activity.getClass().getName() : null;
    }

    /**
     * An amount as typed, shown with its thousands grouped ("1500" gives "1,500"); cents when asked
     * for or typed. What is no number stays as typed.
     */
    public static String formatPrice(String price, boolean withCents) {
        try {
            java.math.BigDecimal value = new java.math.BigDecimal(price.replace(",", "").trim());
            java.text.NumberFormat format = java.text.NumberFormat.getNumberInstance(java.util.Locale.getDefault());
            int cents = withCents || value.scale() > 0 ? 2 : 0;
            format.setMinimumFractionDigits(cents);
            format.setMaximumFractionDigits(cents);
            return format.format(value);
        } catch (NumberFormatException e) {
            return price;
        }
    }
}
