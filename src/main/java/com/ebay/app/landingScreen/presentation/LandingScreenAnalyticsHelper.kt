/*
 * Builds and sends analytics for landing screens. Every fire method gets a fresh tracker from
 * getBaseAnalytics, which sets the shared page name and a theme dimension from the constructor
 * tag. firePageViewEvent then sends a page view. The other methods add a semicolon-separated
 * key=value label and send a named event. No tracker state is kept between calls, and some
 * component and button combinations send nothing.
 */
package com.ebay.app.landingScreen.presentation

import com.ebay.app.common.analytics.AnalyticsTracker

/**
 * [AnalyticsTracker] Helper class for Landing screens.
 *
 * @property themeTag - Tag used to identify the category feeding the analytic data.
 */
class LandingScreenAnalyticsHelper(private val themeTag: String) {

    companion object {
        // Analytics page and event names used by this helper.
        private const val GLOBAL_EVENT = "LandingPage"
        private const val LOCAL_EVENT_POST_AD_BEGIN = "PostAdBegin"
        private const val LOCAL_EVENT_REFINE_RESULTS = "RefineResults"
        private const val LOCAL_EVENT_HELP_DESK_CLICK = "HelpDeskClick"
        private const val LOCAL_EVENT_LP_LISTING_CLICK = "LPListingClick"
        private const val LOCAL_EVENT_CATEGORY_SELECTED = "CategorySelected"
    }

    /**
     * Each label is the short code written into the fsb= label field, so OWNER gives "fsb=ownr".
     */
    enum class ForSaleBy(val label: String) {
        OWNER("ownr"),
        BUSINESS("delr")
    }

    /**
     * Each label is written as the adType= value in SYI tile events.
     */
    enum class AdType(val label: String) {
        OFFER("offer"),
        WANTED("wanted")
    }

    /**
     * Decides which button label, if any, the CTA fire methods send.
     */
    enum class CTAClickComponentType {
        SHOP_LOCAL_BUSINESSES_OPTIONS_LIST, SMALL_BUSINESS_OWNER_CARD
    }

    /**
     * A new tracker is built for every event, so a label set in one call never carries into
     * another. With themeTag "x" the dimension value is "theme=x".
     */
    private fun getBaseAnalytics(): AnalyticsTracker {
        val tracker = AnalyticsTracker()
        tracker.setPageName(GLOBAL_EVENT)
        // Custom dimension 17 carries the landing screen theme.
        tracker.dimension(17, "theme=${themeTag}")
        return tracker
    }

    fun firePageViewEvent() {
        getBaseAnalytics().sendPageView(GLOBAL_EVENT)
    }

    fun fireTileClickedEvent(moduleName: String){
        val tracker = getBaseAnalytics()
        tracker.setLabel("module=tile;name=$moduleName")
        tracker.sendEvent(LOCAL_EVENT_REFINE_RESULTS)
    }

    fun fireHorizontalScrollLinkTileClickedEvent(linkArticlePage: String) {
        val tracker = getBaseAnalytics()
        tracker.setLabel("article=$linkArticlePage;btn=infoTile")
        tracker.sendEvent(LOCAL_EVENT_HELP_DESK_CLICK)

    }

    fun fireHorizontalScrollCategoryTileClickedEvent(categoryId: String) {
        val tracker = getBaseAnalytics()
        tracker.setLabel("catId=${categoryId};btn=infoTile")
        tracker.sendEvent(LOCAL_EVENT_CATEGORY_SELECTED)

    }

    fun fireHorizontalScrollSYITileClickedEvent(categoryId: String, adType: AdType) {
        val tracker = getBaseAnalytics()
        // With categoryId "10" and WANTED, the label is "catId=10;adType=wanted;btn=infoTile",
        // sent as PostAdBegin.
        tracker.setLabel("catId=${categoryId};adType=${adType.label};btn=infoTile")
        tracker.sendEvent(LOCAL_EVENT_POST_AD_BEGIN)
    }

    fun fireTitleDescriptionListButtonClickedEvent(
        linkArticlePage: String,
        ctaClickType: CTAClickComponentType
    ) {
        // Only SMALL_BUSINESS_OWNER_CARD sends anything, as a HelpDeskClick with
        // btn=businessTitle.
        when (ctaClickType) {
            CTAClickComponentType.SMALL_BUSINESS_OWNER_CARD -> {
                val tracker = getBaseAnalytics()
                tracker.setLabel("article=${linkArticlePage};btn=businessTitle")
                tracker.sendEvent(LOCAL_EVENT_HELP_DESK_CLICK)
            }

            CTAClickComponentType.SHOP_LOCAL_BUSINESSES_OPTIONS_LIST -> {
                // No event is sent for this component.
            }
        }
    }

    fun fireImageTitleDescriptionButtonsPrimaryButtonClickedEvent(
        forSaleBy: ForSaleBy,
        ctaClickType: CTAClickComponentType
    ) {
        // The primary button reports only for the options list, as PostAdBegin with
        // btn=supportSMB.
        when (ctaClickType) {
            CTAClickComponentType.SHOP_LOCAL_BUSINESSES_OPTIONS_LIST -> {
                val tracker = getBaseAnalytics()
                tracker.setLabel("fsb=${forSaleBy.label};btn=supportSMB")
                tracker.sendEvent(LOCAL_EVENT_POST_AD_BEGIN)
            }
            CTAClickComponentType.SMALL_BUSINESS_OWNER_CARD -> {
                // No event is sent for this component.
            }
        }
    }

    fun fireImageTitleDescriptionButtonsSecondaryButtonClickedEvent(
        forSaleBy: ForSaleBy,
        ctaClickType: CTAClickComponentType
    ) {
        // The secondary button reports only for the owner card. It also sends PostAdBegin but with
        // btn=businessTitle, so the two buttons are told apart by btn and not by event name.
        when (ctaClickType) {
            CTAClickComponentType.SHOP_LOCAL_BUSINESSES_OPTIONS_LIST -> {
                // No event is sent for this component.
            }
            CTAClickComponentType.SMALL_BUSINESS_OWNER_CARD -> {
                val tracker = getBaseAnalytics()
                tracker.setLabel("fsb=${forSaleBy.label};btn=businessTitle")
                tracker.sendEvent(LOCAL_EVENT_POST_AD_BEGIN)
            }
        }
    }

    /**
     * Shares the RefineResults event with tile clicks, and btn=SeeAll tells the two apart.
     */
    fun fireViewMoreClickedEvent(moduleName: String) {
        val tracker = getBaseAnalytics()
        tracker.setLabel("module=${moduleName};btn=SeeAll")
        tracker.sendEvent(LOCAL_EVENT_REFINE_RESULTS)
    }

    fun fireCarouselAdClickedEvent(
        moduleName: String,
        adId: String,
        position: Int
    ) {
        val tracker = getBaseAnalytics()
        // With module "recent", adId "123" and position 2, the label is
        // "module=recent;adid=123;pos=2". The position is written as passed, with no offset.
        tracker.setLabel("module=${moduleName};adid=${adId};pos=${position}")
        tracker.sendEvent(LOCAL_EVENT_LP_LISTING_CLICK)
    }

    /**
     * Tile and banner post clicks both send PostAdBegin, and only the module value separates them.
     */
    fun fireTilePostClickedEvent() {
        val tracker = getBaseAnalytics()
        tracker.setLabel("module=tile")
        tracker.sendEvent(LOCAL_EVENT_POST_AD_BEGIN)
    }

    fun fireImageBannerPostClickedEvent() {
        val tracker = getBaseAnalytics()
        tracker.setLabel("module=banner")
        tracker.sendEvent(LOCAL_EVENT_POST_AD_BEGIN)
    }
}
