package com.ebay.app.common.adDetails;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;

/** Loads the details of an ad. */
public class AdDetailsLoader {

    /** Hears the ad with its details, or why they could not be had. */
    public interface Listener {
        void onAdDetailsRetrieved(Ad ad);

        void onError(ApiError error);
    }
}
