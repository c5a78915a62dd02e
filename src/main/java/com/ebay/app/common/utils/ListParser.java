package com.ebay.app.common.utils;

import java.util.ArrayList;
import java.util.List;

/** Reads a list stored comma-joined ("a,b") back; null or empty gives an empty list. */
public class ListParser {
    public static List<String> parse(String joined) {
        List<String> items = new ArrayList<>();
        if (joined != null && !joined.isEmpty()) {
            for (String item : joined.split(",")) {
                if (!item.isEmpty()) items.add(item);
            }
        }
        return items;
    }
}
