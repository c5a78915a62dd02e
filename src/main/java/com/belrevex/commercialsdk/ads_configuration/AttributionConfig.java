package com.belrevex.commercialsdk.ads_configuration;

import java.util.HashMap;
import java.util.Map;

/** Whether a page's ads show an attribution: by ad unit ("*" for any), then by category. */
public class AttributionConfig {
    private final Map<String, Map<Integer, Attribution>> attributions = new HashMap<>();

    public Map<String, Map<Integer, Attribution>> getAttributions() {
        return attributions;
    }

    public static class Attribution {
        private final String value;

        public Attribution(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
