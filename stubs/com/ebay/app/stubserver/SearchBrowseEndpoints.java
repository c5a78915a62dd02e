package com.ebay.app.stubserver;

import java.util.Locale;

/**
 * Stand-in endpoints of the search and browse screens: the location suggestions (CAPI
 * {@code GET suggestions/locations?q=}), the locations of the tree whose name, or a word of it, starts with the
 * typed text (at most ten).
 */
final class SearchBrowseEndpoints {
    private SearchBrowseEndpoints() {
    }

    static String locationSuggestions(Store store, String typed) {
        String prefix = typed == null ? "" : typed.trim().toLowerCase(Locale.ROOT);
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<sug:suggestions xmlns:sug=\"http://www.marketplace.example/schema/suggestions/v1\">");
        int count = 0;
        synchronized (store) {
            for (Store.Node location : store.locations.values()) {
                if (!prefix.isEmpty() && count < 10 && matches(location.name, prefix)) {
                    b.append("<sug:location-suggestion id=\"").append(CapiXml.esc(location.id))
                            .append("\" name=\"").append(CapiXml.esc(location.name)).append("\"/>");
                    count++;
                }
            }
        }
        return b.append("</sug:suggestions>").toString();
    }

    private static boolean matches(String name, String prefix) {
        for (String word : name.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (word.startsWith(prefix)) {
                return true;
            }
        }
        return name.toLowerCase(Locale.ROOT).startsWith(prefix);
    }
}
