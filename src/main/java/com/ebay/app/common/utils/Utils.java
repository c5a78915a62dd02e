/*
 * Splits comma-separated text into trimmed, non-empty items, either as an ordered list or as a set
 * that keeps first-seen order and drops repeats.
 */
package com.ebay.app.common.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Utils {
    /** "a, b,,c" gives [a, b, c]: items trimmed, empty ones dropped. */
    public static List<String> convertCsvToList(String csv) {
        List<String> items = new ArrayList<>();
        // Null input gives an empty list, never null.
        if (csv != null) {
            for (String item : csv.split(",")) {
                if (!item.trim().isEmpty()) items.add(item.trim());
            }
        }
        return items;
    }

    public static Set<String> convertCsvToSet(String csv) {
        return new LinkedHashSet<>(convertCsvToList(csv));
    }
}
