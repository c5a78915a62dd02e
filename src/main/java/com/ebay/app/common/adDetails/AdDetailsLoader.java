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

    /** The chat's listener of its ad. */
    public interface AdDetailsListener extends Listener {
    }

    /** The listener under the name the recommendation repositories give it. */
    public interface AdDetailsCallback extends Listener {
    }

    /** The chat's name for {@link #loadAdDetails}. */
    public void retrieveAdDetails(String adId, final Listener listener) {
        loadAdDetails(adId, listener);
    }

    /** The P2P notifications' name for {@link #loadAdDetails}. */
    public void loadAd(String adId, final Listener listener) {
        loadAdDetails(adId, listener);
    }

    /** Loads the ad of this id from the server and hands it (or the error) to the listener. */
    public void loadAdDetails(String adId, final Listener listener) {
        new AdDetailsClient().loadAd(adId, new AdDetailsClient.Callback() {
            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdDetailsRetrieved(ad);
            }

            @Override
            public void onError(ApiError error) {
                listener.onError(error);
            }
        });
    }
}
