/*
 * toAds turns a partner search result into TreebayAd objects, one per raw item and in feed order,
 * by running applyDetails on each new ad. A null result or a null item list gives an empty list,
 * not null.
 */
package com.ebay.app.externalPartner.models.mappers;

import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.models.treebay.RawTreebayAd;
import com.ebay.app.externalPartner.models.treebay.RawTreebaySearchResult;

import java.util.ArrayList;
import java.util.List;

/** The partner feed's items as the app's ads. */
public class TreebayAdMapper {

    public List<TreebayAd> toAds(RawTreebaySearchResult result) {
        List<TreebayAd> ads = new ArrayList<>();
        if (result != null && result.items != null) {
            for (RawTreebayAd raw : result.items) {
                TreebayAd ad = new TreebayAd();
                applyDetails(raw, ad);
                ads.add(ad);
            }
        }
        return ads;
    }

    /**
     * Copies the fields one to one; the price stays the raw string the server sent.
     */
    public void applyDetails(RawTreebayAd raw, TreebayAd ad) {
        ad.setId(raw.id);
        ad.setTitle(raw.title);
        ad.setDescription(raw.description);
        ad.setPriceValue(raw.price);
        ad.setLocationName(raw.location);
        ad.setRegion(raw.region);
        ad.setCity(raw.city);
    }
}
