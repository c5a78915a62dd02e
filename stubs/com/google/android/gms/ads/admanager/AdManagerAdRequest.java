// Stand-in for Google Mobile Ads' com.google.android.gms.ads.admanager.AdManagerAdRequest (play-services-ads 19.7+):
// holds what the ad SDK com.fenlelia.got puts into a request.
package com.google.android.gms.ads.admanager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the SDK class, which extends AdRequest and has getters, this stub extends nothing and its
 * fields are read only by toString.
 */
public final class AdManagerAdRequest {
    private final String contentUrl;
    private final String publisherProvidedId;
    private final List<String> keywords;
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(Builder builder) {
        contentUrl = builder.contentUrl;
        publisherProvidedId = builder.publisherProvidedId;
        keywords = new ArrayList<>(builder.keywords);
        customTargeting = new LinkedHashMap<>(builder.customTargeting);
    }

    @Override
    public String toString() {
        return "AdManagerAdRequest(contentUrl=" + contentUrl + ", publisherProvidedId=" + publisherProvidedId
                + ", keywords=" + keywords + ", customTargeting=" + customTargeting + ")";
    }

    public static final class Builder {
        private String contentUrl;
        private String publisherProvidedId;
        private final List<String> keywords = new ArrayList<>();
        private final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder setContentUrl(String contentUrl) {
            if (contentUrl.length() > 512) throw new IllegalArgumentException("Content URL must be at most 512 characters");
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        /**
         * Duplicate keywords are kept here, while the SDK's getKeywords gives a Set.
         */
        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
