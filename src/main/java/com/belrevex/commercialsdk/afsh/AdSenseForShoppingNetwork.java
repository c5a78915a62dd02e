package com.belrevex.commercialsdk.afsh;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.adsense.AdSenseNetwork;

/** AdSense for Shopping ads, through the same search ad view as AdSense. */
public class AdSenseForShoppingNetwork extends AdSenseNetwork {
    @Override
    public SponsoredAdType getSponsoredAdType() {
        return SponsoredAdType.AdSenseForShopping;
    }
}
