/*
 * Fetches one ad's details by its id. A bare Ad holding only the id goes to
 * ApiProxy.getAdDetails2, and the queued request answers later through the caller's Callback,
 * either onAdLoaded or onError.
 */
package com.ebay.app.common.adDetails;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;

/** Loads an ad's details by its id. */
public class AdDetailsClient {
    public interface Callback {
        void onAdLoaded(Ad ad);

        void onError(ApiError error);
    }

    public void loadAd(String adId, final Callback callback) {
        Ad ad = new Ad();
        ad.setId(adId);
        new ApiProxy().getAdDetails2(ad, null).enqueue(new ApiCallback<Ad>() {
            @Override
            protected void onSuccess(Ad result) {
                // The flag is set before the callback runs, so the caller already finds the ad
                // marked as loaded.
                result.setDetailsLoaded(true);   // the ad's own answer: all its details
                callback.onAdLoaded(result);
            }

            @Override
            protected void onFail(ApiError error) {
                callback.onError(error);
            }
        });
    }
}
