/*
 * Builds the SponsoredAdParamData of each sponsored slot. Search-page slots go through
 * searchParams and ad-page slots through adParams, each with a fixed placement and ad unit label.
 * searchParams picks the attribution page type from two facts: whether the caller marks the search
 * as having found nothing, and whether the search has a keyword. It passes on the category id and
 * keyword, while adParams passes the ad's category id and uses its title as the keyword. Result
 * rows differ: srpRowParams asks the config manager for an ad unit and returns null when it has
 * none.
 */
package com.ebay.app.sponsored.factories;

import android.content.Context;

import com.belrevex.commercialsdk.Liberty;
import com.belrevex.commercialsdk.ads_configuration.SponsoredAdAttributionPageType;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData;
import com.ebay.liberty.LibertyWrapper;

import ca.elnelix.liberty.SponsoredAdPlacement;

/**
 * The slot settings of each sponsored slot, from what its load event carries: a search's keyword and
 * category (a search with no keyword is a browse page), or an ad's title and category.
 */
public class SponsoredAdEventFactory {

    public static SponsoredAdParamData createSrpParamData(Object data, Object extraData, Context context) {
        return searchParams((SearchParameters) data, SponsoredAdPlacement.SRP_STICKY_BOTTOM, "srp_sticky_bottom", false);
    }

    /** A row of the results, with the Liberty ad unit the settings give that row; null for a row they give none. */
    public static SponsoredAdParamData srpRowParams(SearchParameters parameters, int position) {
        // Row 0 is the top slot and every other row is inline: position 0 gives SRP_TOP, position
        // 5 gives SRP_INLINE_BOTTOM.
        SponsoredAdPlacement placement = position == 0 ? SponsoredAdPlacement.SRP_TOP : SponsoredAdPlacement.SRP_INLINE_BOTTOM;
        // A first build with no ad unit, used only to get the page type and category id that the
        // config manager lookup needs.
        SponsoredAdParamData page = searchParams(parameters, placement, null, false);
        // Null when there is no config manager, which also makes the method return null.
        String adUnitId = Liberty.getConfigManager() != null ? Liberty.getConfigManager().getAdUnitId(
                page.getPageType(), LibertyWrapper.toInt(page.getCategoryId()), position) : null;
        // Rebuilt with the ad unit found; the placement and page type are the same as in the first
        // build.
        return adUnitId != null ? searchParams(parameters, placement, adUnitId, false) : null;
    }

    public static SponsoredAdParamData zsrpDisplayParams(int adPosition, SearchParameters parameters, Context context) {
        // Zero-results slots pass true, so their page type is one of the ZSRP kinds.
        return searchParams(parameters, SponsoredAdPlacement.ZSRP_DISPLAY, "zsrp_display", true);
    }

    public static SponsoredAdParamData zsrpTextParams(SearchParameters parameters, Context context) {
        return searchParams(parameters, SponsoredAdPlacement.ZSRP_TEXT, "zsrp_text", true);
    }

    public static SponsoredAdParamData zsrpTopParams(SearchParameters parameters, String keyword, Context context) {
        return searchParams(parameters, SponsoredAdPlacement.ZSRP_TOP, "zsrp_top", true);
    }

    public static SponsoredAdParamData createVipParamData(Object data, Context context) {
        // A null ad passes the cast and gives a param data with null category and title.
        return adParams((Ad) data, SponsoredAdPlacement.VIP_BOTTOM_DISPLAY, SponsoredAdAttributionPageType.PAGE_ATTR_VIP, "vip_display_bottom");
    }

    public static SponsoredAdParamData vipTextBottomParams(Ad ad, int adPosition, Context context) {
        return adParams(ad, SponsoredAdPlacement.VIP_BOTTOM_TEXT, SponsoredAdAttributionPageType.PAGE_ATTR_VIP, "vip_text_bottom");
    }

    public static SponsoredAdParamData vipPrecedingTextBottomParams(Ad ad, int adPosition, Context context) {
        return adParams(ad, SponsoredAdPlacement.VIP_PRECEDING_BOTTOM_TEXT, SponsoredAdAttributionPageType.PAGE_ATTR_VIP, "vip_preceding_text_bottom");
    }

    public static SponsoredAdParamData createSyiParamData(Object data, Context context) {
        return adParams((Ad) data, SponsoredAdPlacement.SYI_POST_SUCCESS_BOTTOM, SponsoredAdAttributionPageType.PAGE_ATTR_SYI, "syi_post_success_bottom");
    }

    private static SponsoredAdParamData searchParams(SearchParameters parameters, SponsoredAdPlacement placement,
                                                     String adUnitId, boolean zeroResults) {
        // A null search counts as a browse page with no category.
        String keyword = parameters != null ? parameters.getKeyword() : null;
        // An empty keyword counts as missing. With zero results, keyword "bike" gives
        // PAGE_ATTR_ZSRP_S; without zero results, a null or "" keyword gives PAGE_ATTR_SRP_B.
        boolean browse = keyword == null || keyword.isEmpty();
        SponsoredAdAttributionPageType pageType = zeroResults
                ? (browse ? SponsoredAdAttributionPageType.PAGE_ATTR_ZSRP_B : SponsoredAdAttributionPageType.PAGE_ATTR_ZSRP_S)
                : (browse ? SponsoredAdAttributionPageType.PAGE_ATTR_SRP_B : SponsoredAdAttributionPageType.PAGE_ATTR_SRP_S);
        // The keyword is passed on as given, so an empty keyword stays empty rather than becoming
        // null.
        return new SponsoredAdParamData(placement, pageType, adUnitId,
                parameters != null ? parameters.getCategoryId() : null, keyword);
    }

    private static SponsoredAdParamData adParams(Ad ad, SponsoredAdPlacement placement,
                                                 SponsoredAdAttributionPageType pageType, String adUnitId) {
        // The ad's title goes where a search would pass its keyword.
        return new SponsoredAdParamData(placement, pageType, adUnitId,
                ad != null ? ad.getCategoryId() : null, ad != null ? ad.getTitle() : null);
    }
}
