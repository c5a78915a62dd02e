package com.belrevex.commercialsdk.provider;

import android.app.Activity;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.ad.SponsoredAd;
import com.belrevex.commercialsdk.ads_configuration.AdPageConfig;
import com.belrevex.commercialsdk.model.base.AdConfiguration;

/** An ad network registered with Liberty: it loads the ads of its type. */
public interface AdProvider {
    SponsoredAdType getSponsoredAdType();

    /**
     * Starts loading and returns the ad's view at once; the callback tells whether it loaded.
     */
    SponsoredAd loadAd(Activity activity, AdConfiguration configuration, AdPageConfig adPageConfig,
                       LoadCallback callback, boolean isReplacement);

    interface LoadCallback {
        void onLoaded(boolean loaded);
    }
}
