/*
 * Configures LandingScreenFragment for the Elnelix Village category; the base class builds the
 * page from these overrides. The page shows one tile, the village category itself. Each PostAction
 * pairs an intent for a post screen with the analytics event that the base class fires just before
 * starting it.
 */
package com.ebay.app.landingScreen.elnelixVillage

import ca.elnelix.liberty.CategoryIds
import com.ebay.app.R
import com.ebay.app.landingScreen.presentation.LandingScreenAnalyticsHelper.AdType
import com.ebay.app.landingScreen.presentation.LandingScreenAnalyticsHelper.CTAClickComponentType
import com.ebay.app.landingScreen.presentation.LandingScreenAnalyticsHelper.ForSaleBy
import com.ebay.app.landingScreen.presentation.LandingScreenFragment
import com.ebay.app.postAd.activities.PostActivity

/**
 * The Elnelix Village landing page: the village category, and the village's post flows (an offer, a wanted ad,
 * a business's ad).
 */
class ElnelixVillageLandingScreenFragment : LandingScreenFragment() {
    override val themeTag = "elnelixVillage"
    override val headline = R.string.elnelix_village_headline
    override val categoryId = CategoryIds.ELNELIX_VILLAGE
    override val tileCategoryIds = listOf(CategoryIds.ELNELIX_VILLAGE)
    /**
     * Offer and wanted report a tile click tagged with their ad type. The business button reports
     * a secondary-button click on the small business owner card. The intents are lambdas, so
     * activity is read at tap time.
     */
    override val postActions = listOf(
            PostAction(R.string.landing_post_offer, { PostActivity.createElnelixVillageIntent(activity) },
                    { it.fireHorizontalScrollSYITileClickedEvent(categoryId, AdType.OFFER) }),
            PostAction(R.string.landing_post_wanted, { PostActivity.createIntent(activity, true) },
                    { it.fireHorizontalScrollSYITileClickedEvent(categoryId, AdType.WANTED) }),
            PostAction(R.string.landing_post_business, { PostActivity.createProfessionalSellerIntent(activity) },
                    { it.fireImageTitleDescriptionButtonsSecondaryButtonClickedEvent(ForSaleBy.BUSINESS, CTAClickComponentType.SMALL_BUSINESS_OWNER_CARD) }))

    companion object {
        // JvmStatic lets Java code call newInstance() directly on the class.
        @JvmStatic
        fun newInstance() = ElnelixVillageLandingScreenFragment()
    }
}
