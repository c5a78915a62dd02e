/*
 * Lists the ad types on which configurations and providers are matched by identity, plus one
 * static mutable string for a specific DFP type that is shared by all constants and stays null
 * until setSpecificDfpType is called.
 */
package com.belrevex.commercialsdk;

public enum SponsoredAdType {
    AdSense,
    AdSenseForShopping,
    AdSenseForShoppingNative,
    Treebay,
    ECN,
    TestAd,
    DFP,
    DFP_CUSTOM_RENDERING,
    DFP_WITH_PREBID,
    DFP_WITH_CRITEO,
    DFP_AR,
    ECG_NATIVE,
    FACEBOOK_NATIVE,
    DFP_CR_FACEBOOK_MEDIATION;

    private static String specificDfpType = null;

    public static String getSpecificDfpType() {
        return specificDfpType;
    }

    public static void setSpecificDfpType(String type) {
        specificDfpType = type;
    }

}
