/*
 * Names the page types for attribution, each with a number and a lowercase string. toString
 * returns that string, so fromString matches text against it and not against the constant name.
 * For example, fromString("vip") gives PAGE_ATTR_VIP, while fromString("PAGE_ATTR_VIP") matches
 * nothing and falls back to PAGE_ATTR_UNKNOWN. getValue returns the number, which runs from -1 for
 * UNKNOWN up to 17 and equals the declaration position minus one.
 */
package com.belrevex.commercialsdk.ads_configuration;

import com.belrevex.commercialsdk.utils.SdkUtils;

public enum SponsoredAdAttributionPageType {

    PAGE_ATTR_UNKNOWN(-1, "unknown"),
    PAGE_ATTR_HOME(0, "home"),
    PAGE_ATTR_VIP(1, "vip"),
    PAGE_ATTR_SRP_B(2, "srpb"),
    PAGE_ATTR_SRP_S(3, "srps"),
    PAGE_ATTR_ZSRP_B(4, "zsrpb"),
    PAGE_ATTR_ZSRP_S(5, "zsrps"),
    PAGE_ATTR_VIP_PRO(6, "vip_pro"),
    PAGE_ATTR_FAVORITES(7, "favourites"),
    PAGE_ATTR_LSRP_B(8, "lsrpb"),
    PAGE_ATTR_LSRP_S(9, "lsrps"),
    PAGE_ATTR_LTP_B(10, "ltpb"),
    PAGE_ATTR_LTP_S(11, "ltps"),
    PAGE_ATTR_MOTORS(12, "motors"),
    PAGE_ATTR_SYI(13, "syi"),
    PAGE_ATTR_VIP_PREMIUM(14, "vip_premium"),
    PAGE_ATTR_SRP(15, "srp"),
    PAGE_ATTR_HOME_HEADER(16, "home_header"),
    PAGE_MY_MESSAGES(17, "my_messages");

    private final String value;
    private final int ordinal;

    SponsoredAdAttributionPageType(int ordinal, String value) {
        this.ordinal = ordinal;
        this.value = value;
    }

    public static SponsoredAdAttributionPageType fromString(String text) {
        for (SponsoredAdAttributionPageType pageType : SponsoredAdAttributionPageType.values()) {
            if (SdkUtils.areEqual(text, pageType.toString())) {
                return pageType;
            }
        }
        return PAGE_ATTR_UNKNOWN;
    }

    public int getValue() {
        return ordinal;
    }

    @Override
    public String toString() {
        return value;
    }
}
