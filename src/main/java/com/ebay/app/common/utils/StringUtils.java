package com.ebay.app.common.utils;

import com.ebay.app.common.config.AppConfig;

/**
 * Null-safe string checks used across the app.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /** Equal strings, or both null. */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return areEqual(a, b);
    }

    public static int getLength(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    /** Words separated by white space; 0 for null or blank text. */
    public static int countWords(String s) {
        if (s == null || s.trim().isEmpty()) return 0;
        return s.trim().split("\\s+").length;
    }

    /** A number of zero or more, with an optional decimal part. */
    public static boolean isValidPrice(String price) {
        if (isEmpty(price)) return false;
        try {
            return Double.parseDouble(price.trim()) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Ads of the categories the config lists as priceless show no price. */
    public static boolean shouldHidePrice(String categoryId) {
        return categoryId != null && AppConfig.getInstance().getCategoriesWithoutPrice().contains(categoryId);
    }
}
