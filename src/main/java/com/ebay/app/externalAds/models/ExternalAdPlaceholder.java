/*
 * Marks a slot in an ad list for a DFP or AdSense ad, reusing the Ad type so it can sit alongside
 * ordinary ads while it reports a placeholder provider and no VIP.
 */
package com.ebay.app.externalAds.models;

import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;

import java.util.UUID;

public class ExternalAdPlaceholder extends Ad {
    private PlaceHolderType type;
    /**
     * Random for each instance, so two placeholders of the same type still get distinct ids.
     */
    private String placeholderId = UUID.randomUUID().toString();

    public ExternalAdPlaceholder(PlaceHolderType type) {
        this.type = type;
    }

    @Override
    public String getId() {
        return placeholderId;
    }
    @Override
    public boolean hasVIP() {
        return false;
    }

    @Override
    public AdInterface.AdProvider getAdProvider() {
        return (type == PlaceHolderType.DFP) ? AdInterface.AdProvider.DFP_PLACEHOLDER
                : AdInterface.AdProvider.ADSENSE_PLACEHOLDER;
    }

    public enum PlaceHolderType {
        DFP,
        ADSENSE,
    }
}
