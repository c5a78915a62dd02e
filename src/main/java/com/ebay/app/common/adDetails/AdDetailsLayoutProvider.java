package com.ebay.app.common.adDetails;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

/** The layout of the seller's ad page for an ad. */
public class AdDetailsLayoutProvider {
    public int getLayoutResId(Ad ad) {
        return R.layout.my_ads_ad_details_activity;
    }
}
