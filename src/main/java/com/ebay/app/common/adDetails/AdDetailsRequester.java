/*
 * Loads the full details of an ad the caller already holds. Only its id is sent, through
 * AdDetailsClient, and the answer comes back under AdDetailsCallback's own method names.
 */
package com.ebay.app.common.adDetails;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;

/** Loads an ad's full details for its details page. */
public class AdDetailsRequester {
    public interface AdDetailsCallback {
        void onAdDetailsLoaded(Ad ad);

        void onAdDetailsError(ApiError error);
    }

    public void request(Ad ad, final AdDetailsCallback callback) {
        new AdDetailsClient().loadAd(ad.getId(), new AdDetailsClient.Callback() {
            @Override
            public void onAdLoaded(Ad loaded) {
                // The caller gets the newly loaded ad, not the one it passed to request.
                callback.onAdDetailsLoaded(loaded);
            }

            @Override
            public void onError(ApiError error) {
                callback.onAdDetailsError(error);
            }
        });
    }
}
