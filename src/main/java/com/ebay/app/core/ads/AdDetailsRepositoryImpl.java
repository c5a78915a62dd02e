package com.ebay.app.core.ads;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.events.repositories.AdRepository;

import java.util.Collections;

/** The one ad of a single ad details screen. */
public class AdDetailsRepositoryImpl extends AdRepository {
    public AdDetailsRepositoryImpl(Ad ad) {
        if (ad != null) {
            deliverAds(Collections.singletonList(ad), true);
        }
    }
}
