/*
 * Puts Prebid bidding in front of a DFP request. When Prebid is enabled and the slot has at least
 * one size, a banner bid request goes out first, and its callback builds the ordinary DFP view
 * inside a frame that was returned at once. In every other case the view comes straight from
 * DfpNetwork. The Prebid server host is set once, in the constructor.
 */
package com.belrevex.commercialsdk.dfp_prebid;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.ad.SponsoredAd;
import com.belrevex.commercialsdk.dfp.DfpNetwork;
import com.belrevex.commercialsdk.dfp_prebid.prebid.PrebidConfig;
import com.belrevex.commercialsdk.model.base.AdConfiguration;
import com.google.android.gms.ads.AdSize;

import org.prebid.mobile.BannerAdUnit;
import org.prebid.mobile.PrebidMobile;

/**
 * DFP ads with Prebid header bidding: with Prebid enabled the bids are asked for first, then the DFP
 * request goes out whatever they gave; with it disabled this is a DFP network.
 */
public class DfpPrebidNetwork extends DfpNetwork {
    private final PrebidConfig prebidConfig;

    public DfpPrebidNetwork(Context context, PrebidConfig prebidConfig) {
        this.prebidConfig = prebidConfig;
        // The host is set on the static PrebidMobile only when Prebid is enabled, so a disabled
        // config leaves the global setting alone.
        if (prebidConfig.isEnabled()) {
            PrebidMobile.setPrebidServerHost(prebidConfig.getHost());
        }
    }

    @Override
    public SponsoredAdType getSponsoredAdType() {
        return SponsoredAdType.DFP_WITH_PREBID;
    }

    @Override
    protected View createAdView(Activity activity, AdConfiguration configuration, SponsoredAd ad) {
        DfpPrebidConfiguration dfp = (DfpPrebidConfiguration) configuration;
        // Falls back to a plain DFP load when Prebid is off or the slot has no size to bid on.
        if (!prebidConfig.isEnabled() || dfp.getSizes() == null || dfp.getSizes().length == 0) {
            return super.createAdView(activity, configuration, ad);
        }
        // Only the first size goes into the bid request. Example: sizes [300x250, 320x50] ask for
        // bids on 300x250.
        AdSize size = dfp.getSizes()[0];
        android.widget.FrameLayout holder = new android.widget.FrameLayout(activity);
        // The demand request gets a new empty map, and the callback ignores resultCode, so the DFP
        // view is built whether or not bids came back.
        new BannerAdUnit(prebidConfig.getConfigId(), size.getWidth(), size.getHeight())
                .fetchDemand(new java.util.HashMap<String, String>(),
                        resultCode -> holder.addView(super.createAdView(activity, configuration, ad)));
        // Empty until the demand callback adds the DFP view; the SponsoredAd stays hidden until
        // that view reports its load.
        return holder;
    }
}
