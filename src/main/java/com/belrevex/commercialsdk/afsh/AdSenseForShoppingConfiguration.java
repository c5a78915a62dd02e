package com.belrevex.commercialsdk.afsh;

import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.adsense.AdSenseConfiguration;

/** An AdSense for Shopping slot: an AdSense slot with the width, click rate and link target of shopping ads. */
public class AdSenseForShoppingConfiguration extends AdSenseConfiguration {
    private int width;
    private int ctr;
    private String linkTarget;

    @Override
    public SponsoredAdType getAdType() {
        return SponsoredAdType.AdSenseForShopping;
    }

    public void setWidth(int width) { this.width = width; }
    public void setCtr(int ctr) { this.ctr = ctr; }
    public void setLinkTarget(String linkTarget) { this.linkTarget = linkTarget; }
}
