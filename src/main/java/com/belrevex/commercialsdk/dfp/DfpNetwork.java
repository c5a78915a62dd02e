/*
 * Loads a Google Ad Manager banner into an AdManagerAdView built from a DFP slot's settings and
 * hands the outcome to the SponsoredAd. Sizes, keywords and custom targeting are added only when
 * set. The view is returned while the load is still running.
 */
package com.belrevex.commercialsdk.dfp;

import android.app.Activity;
import android.view.View;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.ad.SponsoredAd;
import com.belrevex.commercialsdk.model.base.AdConfiguration;
import com.belrevex.commercialsdk.partners.AdNetwork;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/** Google Ad Manager display ads: an AdManagerAdView with the slot's ad unit path, sizes and targeting. */
public class DfpNetwork extends AdNetwork {

    @Override
    public SponsoredAdType getSponsoredAdType() {
        return SponsoredAdType.DFP;
    }

    @Override
    protected View createAdView(Activity activity, AdConfiguration configuration, SponsoredAd ad) {
        // Also accepts DfpPrebidConfiguration, which extends DfpConfiguration; other types throw
        // ClassCastException.
        DfpConfiguration dfp = (DfpConfiguration) configuration;
        AdManagerAdView view = new AdManagerAdView(activity);
        view.setAdUnitId(dfp.getAdUnitPath());
        // With no sizes set, the view keeps the SDK's default sizes.
        if (dfp.getSizes() != null) {
            view.setAdSizes(dfp.getSizes());
        }
        // Set before loadAd so the outcome is not missed.
        view.setAdListener(loadResultListener(ad));
        AdManagerAdRequest.Builder request = new AdManagerAdRequest.Builder();
        if (dfp.getKeywords() != null) {
            request.addKeyword(dfp.getKeywords());
        }
        if (dfp.getCustomTargeting() != null) {
            // Custom targeting holds a single key and value pair.
            request.addCustomTargeting(dfp.getCustomTargeting().first, dfp.getCustomTargeting().second);
        }
        view.loadAd(request.build());
        return view;
    }
}
