/*
 * Configures LandingScreenFragment for home goods. "See all" browses the whole of Buy & Sell, and
 * the five tiles each open one home category.
 */
package com.ebay.app.landingScreen.homeSweetHome

import android.content.Intent
import ca.elnelix.liberty.CategoryIds
import com.ebay.app.R
import com.ebay.app.landingScreen.presentation.LandingScreenFragment
import com.ebay.app.postAd.activities.PostActivity

/** The Home Sweet Home landing page: the home categories of Buy & Sell and a post button. */
class HomeSweetHomeLandingScreenFragment : LandingScreenFragment() {
    override val themeTag = "homeSweetHome"
    override val headline = R.string.home_sweet_home_headline
    override val categoryId = CategoryIds.BUY_AND_SELL
    override val tileCategoryIds = listOf(CategoryIds.FURNITURE, CategoryIds.HOME_DECOR_AND_ACCENTS,
            CategoryIds.HOME_APPLIANCES, CategoryIds.HOME_RENOVATION_MATERIALS, CategoryIds.PATIO_AND_GARDEN_FURNITURE)
    /**
     * A single plain post button that opens PostActivity with no preset category, reported as a
     * tile post click.
     */
    override val postActions = listOf(PostAction(R.string.landing_post_ad,
            { Intent(activity, PostActivity::class.java) }, { it.fireTilePostClickedEvent() }))

    companion object {
        @JvmStatic
        fun newInstance() = HomeSweetHomeLandingScreenFragment()
    }
}
