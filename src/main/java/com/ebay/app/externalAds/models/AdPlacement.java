package com.ebay.app.externalAds.models;

import com.google.android.gms.ads.AdSize;

/** Where a DFP ad goes: its kind of placement, its ad unit and sizes, and the page it is about. */
public class AdPlacement {
    private SponsoredAd.PlacementType placementType;
    private final String adUnitId;
    private final String contentUrl;
    private final AdSize[] sizes;

    public AdPlacement(SponsoredAd.PlacementType placementType, String adUnitId, String contentUrl, AdSize... sizes) {
        this.placementType = placementType;
        this.adUnitId = adUnitId;
        this.contentUrl = contentUrl;
        this.sizes = sizes;
    }

    public SponsoredAd.PlacementType getPlacementType() {
        return placementType;
    }

    public void setPlacementType(SponsoredAd.PlacementType placementType) {
        this.placementType = placementType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public AdSize[] getSizes() {
        return sizes;
    }
}
