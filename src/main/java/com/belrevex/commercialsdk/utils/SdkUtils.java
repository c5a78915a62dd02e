/*
 * Null-tolerant string checks: non-empty, a case-insensitive "true", and equality.
 */
package com.belrevex.commercialsdk.utils;

/**
 * Null-safe string checks of the sponsored-ads SDK.
 */
public class SdkUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    public static boolean isTrue(String text) {
        // Null gives false. "TRUE" and "True" give true.
        return "true".equalsIgnoreCase(text);
    }

    public static boolean areEqual(String first, String second) {
        // Two nulls count as equal; a null and a non-null never do.
        return first == null ? second == null : first.equals(second);
    }
}
