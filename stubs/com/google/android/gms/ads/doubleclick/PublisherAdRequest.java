// Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.PublisherAdRequest (the pre-19.7 API, not
// served here): carries the request's targeting (location, content URL, publisher provided id).
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

/**
 * Holds only location, content URL and publisher provided id; the real Google class also carries
 * keywords, custom targeting and more.
 */
public final class PublisherAdRequest {
    private final Location location;
    private final String contentUrl;
    private final String publisherProvidedId;

    private PublisherAdRequest(Builder builder) {
        location = builder.location;
        contentUrl = builder.contentUrl;
        publisherProvidedId = builder.publisherProvidedId;
    }

    public Location getLocation() {
        return location;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getPublisherProvidedId() {
        return publisherProvidedId;
    }

    public static final class Builder {
        private Location location;
        private String contentUrl;
        private String publisherProvidedId;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
