/*
 * Builds AdParams for the three AdSense-family variants from one base. adSenseParams fills in the
 * query, client id, page name and two ads, and the two shopping variants start from that result.
 */
package com.ebay.app.sponsoredAd.params;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData;
import com.ebay.elnelix.ca.R;

/** Builds the AdSense family's settings of a slot from its query and the app's client id. */
public class AdParamsFactory {

    public static AdParams adSenseParams(SponsoredAdParamData paramData) {
        AdParams params = new AdParams();
        params.description = paramData.getQuery();
        // Read from the app's string resources through the app-wide context on each call.
        params.clientId = AppContextHolder.getContext().getString(R.string.adsense_client_id);
        params.numberOfAds = 2;
        params.adPage = paramData.getPageType().toString();
        return params;
    }

    public static AdParams afshParams(SponsoredAdParamData paramData) {
        AdParams params = adSenseParams(paramData);
        // Shopping slots override the base to four ads in two columns, while the native variant
        // keeps the base's two ads in one column.
        params.numberOfAds = 4;
        params.columns = 2;
        return params;
    }

    public static AdParams afshNativeParams(SponsoredAdParamData paramData) {
        return adSenseParams(paramData);
    }
}
