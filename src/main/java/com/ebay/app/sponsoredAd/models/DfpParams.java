/*
 * Wraps one slot's SponsoredAdParamData and reads from it on every call, so it holds no state of
 * its own. The page type becomes a "page" targeting pair, and the category is returned directly
 * and also placed in the extras bundle. Lazy loading, load timeout and refresh are fixed at false,
 * null and 0, whatever the slot.
 */
package com.ebay.app.sponsoredAd.models;

import android.os.Bundle;

import androidx.core.util.Pair;

import com.google.android.gms.ads.AdSize;

import ca.elnelix.liberty.SponsoredAdPlacement;

/** The DFP request of a slot: its ad unit, sizes by placement, category and keyword targeting. */
public class DfpParams {
    /**
     * Every getter dereferences this, so a null value makes each call throw a
     * NullPointerException.
     */
    private final SponsoredAdParamData paramData;

    public DfpParams(SponsoredAdParamData paramData) {
        this.paramData = paramData;
    }

    public String getCategory() {
        return paramData.getCategoryId();
    }

    public Pair<String, String> getCustomTargeting() {
        // The targeting value is the page type's toString; a null page type throws here.
        return new Pair<>("page", paramData.getPageType().toString());
    }

    public Bundle getExtras() {
        Bundle extras = new Bundle();
        extras.putString("category", paramData.getCategoryId());
        return extras;
    }

    public String getAdUnitPath() {
        return paramData.getAdUnitPath();
    }

    public String getAdUnitId() {
        return paramData.getAdUnitId();
    }

    public String getKeywords() {
        return paramData.getQuery();
    }

    public boolean isLazyLoadingEnabled() {
        return false;
    }

    public Integer getLoadTimeout() {
        return null;
    }

    public int getRefreshRate() {
        return 0;
    }

    /** Banners on the sticky and top slots, rectangles elsewhere. */
    public AdSize[] getAdSizes() {
        SponsoredAdPlacement placement = paramData.getPlacementType();
        // Example: SRP_STICKY_BOTTOM or ZSRP_TOP gets only BANNER. Any other placement, null
        // included, gets MEDIUM_RECTANGLE first, then BANNER.
        if (placement == SponsoredAdPlacement.SRP_STICKY_BOTTOM || placement == SponsoredAdPlacement.ZSRP_TOP) {
            return new AdSize[]{AdSize.BANNER};
        }
        return new AdSize[]{AdSize.MEDIUM_RECTANGLE, AdSize.BANNER};
    }
}
