/*
 * Checks the AdSense query strings built for a search and for an ad against a small category tree
 * installed in the shared CategoryRepository for each test. loadTree saves the repository's root
 * and installs a four-level chain from "All" down to "Mountain-Bikes"; restoreTree puts the saved
 * root back, so later tests see the tree they had before. Each query builder takes an
 * AdSenseConfig and that repository, is filled by chained add calls and then builds the string for
 * one page.
 */
package com.ebay.app.sponsoredAd.models

import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.events.categories.CategoryRepository
import com.ebay.app.sponsoredAd.config.AdSenseConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AdSense query of a search and of an ad, from the category tree, the search and the site's settings. */
@RunWith(RobolectricTestRunner::class)
class AdSenseQueryBuilderTest {
    private val repository = CategoryRepository.getInstance()
    /**
     * Null when no tree was loaded before; restoreTree then sets the root back to null.
     */
    private var previousRoot: Category? = null

    @Before
    fun loadTree() {
        previousRoot = repository.rootCategory
        // Each category names its parent and is also added to its parent's child list, so the tree
        // can be walked both up and down.
        val root = Category(null, "0", "All", "all", -1)
        val buySell = Category(root, "10", "Buy & Sell", "buy-sell", -1)
        val bikes = Category(buySell, "20", "Bikes", "bikes", -1)
        val mountain = Category(bikes, "30", "Mountain-Bikes", "mountain", -1)
        root.setChildItems(listOf(buySell))
        buySell.setChildItems(listOf(bikes))
        bikes.setChildItems(listOf(mountain))
        repository.rootCategory = root
    }

    @After
    fun restoreTree() {
        repository.rootCategory = previousRoot
    }

    @Test
    fun aSearchQueryNamesTheCategoryKeywordLocationAndAttributesWithoutSpecialCharacters() {
        val query = AdSenseQueryBuilder(AdSenseConfig(false, false, true), repository)
            .addCategoryId("30").addKeyword("trek").addLocationName("Toronto")
            .addSearchAttributes(listOf("red", "trek"))
        // The leaf category's name loses its hyphen and comes first, followed by the location and
        // the attributes.
        assertEquals("MountainBikes Toronto red trek", query.buildAdSenseQueryForSrp())
        // the keyword repeated by an attribute goes once; the root category adds no name
        assertEquals("trek", AdSenseQueryBuilder(AdSenseConfig(false, false, true), repository)
            .addCategoryId("0").addKeyword("trek").buildAdSenseQueryForShoppingSrp())
    }

    @Test
    fun anAdsQueryTakesItsTitleLocationAndCategoryPathWhenTheHierarchyIsOn() {
        val ad = Ad("1").apply { title = "Kids bike"; locationName = "Ottawa"; categoryId = "30" }
        val hierarchy = AdSenseQueryBuilder(AdSenseConfig(true, true, false), repository).addAd(ad)
        // With the hierarchy on, the title is followed by the location and the category path from
        // Buy & Sell down to the ad's category, leaving out the root "All"; here the names keep
        // their hyphens.
        assertEquals("Kids bike Ottawa Buy & Sell Bikes Mountain-Bikes", hierarchy.buildAdSenseQueryForVip())
        val plain = AdSenseQueryBuilder(AdSenseConfig(false, false, false), repository).addAd(ad)
        // With every option off, only the title and the ad's own category name remain, and the
        // location is left out.
        assertEquals("Kids bike Mountain-Bikes", plain.buildAdSenseQueryForVip())
    }
}
