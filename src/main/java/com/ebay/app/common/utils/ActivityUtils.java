package com.ebay.app.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by screens and mappers.
 */
public class ActivityUtils {
    private static final Pattern ISO_DATE_TIME =
            Pattern.compile("(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2})(\\.\\d+)?(Z|[+-]\\d{2}:?\\d{2})?");

    /** The app's screen a view's context belongs to; null when it is none. */
    public static com.ebay.app.common.activities.BaseActivity getBaseActivity(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof com.ebay.app.common.activities.BaseActivity) {
                return (com.ebay.app.common.activities.BaseActivity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Whether the text has more than blanks. */
    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** Whether the device has a camera to take a picture with. */
    public static boolean hasCamera(android.content.Context context) {
        return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * An ISO 8601 date-time as the API sends it, in the form "yyyy-MM-dd'T'HH:mm:ss.SSSz" reads:
     * milliseconds made three digits and the zone given as GMT+hh:mm ("Z" and a missing zone are
     * GMT+00:00). Blank or unreadable text gives "".
     */
    public static String normalizeDate(String date) {
        Matcher m = ISO_DATE_TIME.matcher(date == null ? "" : date.trim());
        if (!m.matches()) return "";
        String millis = m.group(2) == null ? "000" : (m.group(2).substring(1) + "00").substring(0, 3);
        String zone = m.group(3);
        if (zone == null || zone.equals("Z")) {
            zone = "+00:00";
        } else if (zone.indexOf(':') < 0) {
            zone = zone.substring(0, 3) + ":" + zone.substring(3);
        }
        return m.group(1) + "." + millis + "GMT" + zone;
    }

    /** Zero, as the amounts of orders are summed (two decimals). */
    public static java.math.BigDecimal getZeroAmount() {
        return java.math.BigDecimal.ZERO.setScale(2);
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(android.content.Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A one-element list of the id (empty for none). */
    public static java.util.List<String> toList(String item) {
        java.util.List<String> list = new java.util.ArrayList<>();
        if (item != null) {
            list.add(item);
        }
        return list;
    }

    /** The activity a context is, or wraps; null for other contexts. */
    public static android.app.Activity getActivity(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof android.app.Activity) {
                return (android.app.Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Whether the activity of a context is gone (destroyed or finishing); false for a context of no activity. */
    public static boolean isActivityDestroyed(android.content.Context context) {
        android.app.Activity activity = getActivity(context);
        return activity != null && (activity.isDestroyed() || activity.isFinishing());
    }

    /** A text with simple HTML marks (bold, italics, line breaks) as styled text. */
    public static CharSequence formatText(String text) {
        return androidx.core.text.HtmlCompat.fromHtml(text == null ? "" : text, androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /** The names of the locations with these ids. */
    public static java.util.List<String> toDisplayList(java.util.List<String> locationIds) {
        return com.ebay.app.common.location.LocationManager.getInstance().getLocationNames(locationIds);
    }

    public static String toDisplayString(java.util.List<String> names) {
        return android.text.TextUtils.join(", ", names);
    }

    /** The locations' names, comma separated. */
    public static String getLocationDisplayText(java.util.List<com.ebay.app.common.location.models.Location> locations) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.ebay.app.common.location.models.Location location : locations) {
            names.add(location.getName());
        }
        return android.text.TextUtils.join(", ", names);
    }

    /** The location's id as a list (empty for none). */
    public static java.util.List<String> getLocationIds(com.ebay.app.common.location.models.Location location) {
        return location == null ? new java.util.ArrayList<>() : toList(location.getId());
    }

    public static String joinLocationIds(java.util.List<String> locationIds) {
        return locationIds == null ? "" : android.text.TextUtils.join(",", locationIds);
    }

    /** The names of the comma-separated location ids, joined by ", " (an unknown id gives no name). */
    public static String formatLocationName(String locationIds) {
        java.util.List<String> names = new java.util.ArrayList<>();
        if (locationIds != null && !locationIds.isEmpty()) {
            for (String name : com.ebay.app.common.location.LocationManager.getInstance()
                    .getLocationNames(java.util.Arrays.asList(locationIds.split(",")))) {
                if (!name.isEmpty()) names.add(name);
            }
        }
        return android.text.TextUtils.join(", ", names);
    }

    /** The title of a search in a category: the category's name ("" when it has none). */
    public static String getCategoryTitle(String categoryId, String categoryName) {
        return categoryName != null ? categoryName : "";
    }

    /** A date attribute's value as the API takes it: the "yyyy-MM-dd" date it starts with, else the text unchanged. */
    public static String formatDate(String date) {
        return date != null && date.matches("\\d{4}-\\d{2}-\\d{2}.*") ? date.substring(0, 10) : date;
    }

    /** An amount with two decimals ("12.50"), grouped by thousands ("1,250.00") where asked. */
    public static String formatNumber(String amount, boolean grouped) {
        return formatAmount(new java.math.BigDecimal(amount), grouped);
    }

    public static String formatAmount(java.math.BigDecimal amount, boolean grouped) {
        return String.format(java.util.Locale.US, grouped ? "%,.2f" : "%.2f", amount);
    }

    /** The HTML text (links, bold) as styled text. */
    public static CharSequence formatHtml(String html) {
        return android.text.Html.fromHtml(html == null ? "" : html, android.text.Html.FROM_HTML_MODE_LEGACY);
    }

    /** The FragmentActivity a view's context belongs to, or null. */
    public static androidx.fragment.app.FragmentActivity getFragmentActivity(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof androidx.fragment.app.FragmentActivity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof androidx.fragment.app.FragmentActivity ? (androidx.fragment.app.FragmentActivity) context : null;
    }
}
