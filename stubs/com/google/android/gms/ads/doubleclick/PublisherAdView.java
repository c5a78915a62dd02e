// Stand-in for Google Mobile Ads' com.google.android.gms.ads.doubleclick.PublisherAdView (the pre-19.7 API, not
// served here): the AdManagerAdView stand-in under its older name, loading a PublisherAdRequest.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class PublisherAdView extends AdManagerAdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    public void loadAd(PublisherAdRequest request) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        if (request.getContentUrl() != null) {
            builder.setContentUrl(request.getContentUrl());
        }
        if (request.getPublisherProvidedId() != null) {
            builder.setPublisherProvidedId(request.getPublisherProvidedId());
        }
        loadAd(builder.build());
    }
}
