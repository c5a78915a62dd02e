/*
 * Builds a space-separated AdSense search query from a keyword, category, location, ad title and
 * search attributes kept in mutable fields. Callers set those fields through chained add and set
 * methods, then call one of the build methods for VIP, SRP or shopping SRP pages. Each build
 * method's default arguments refine the stored values for its page type according to AdSenseConfig
 * flags, join them in a flag-dependent order and pass the result through the formatter. Because
 * the defaults read the fields at call time, every setter must run before the build call, and
 * addAd overwrites any category or location set earlier.
 */
package com.ebay.app.sponsoredAd.models

import com.ebay.app.events.categories.CategoryRepository
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.sponsoredAd.config.AdSenseConfig

/**
 * A builder class to construct the query to filter relevant ads on adSense
 */
class AdSenseQueryBuilder(private val adSenseConfig: AdSenseConfig = AdSenseConfig.getInstance(),
                          private val categoryRepository: CategoryRepository = CategoryRepository.getInstance()
) {

    private var isFromBrowsePage = false
    /**
     * A null id in addCategoryId stores an empty string, while a null ad in addAd stores "0";
     * either value is later resolved through getCategoryOrDefault.
     */
    private var categoryId: String = "0"
    private var keyword: String = ""
    private var searchAttributes: List<String> = ArrayList()
    private var locationName: String = ""
    private var adTitle: String = ""

    /**
     * Either path collapses each whitespace run to one space; stripping special characters happens
     * only when the config asks for it.
     */
    private fun formatSpecialCharactersIfNeeded(query: String): String {
        return if(adSenseConfig.shouldRemoveSpecialCharacters) {
            removeSpecialCharacters(query)
        }
        else query.replace("\\s+".toRegex(), " ")
    }

    private fun removeSpecialCharacters(query: String): String {
        // Deletes &, comma, underscore, !, hyphen, backslash and * before collapsing spaces, so
        // "bike - red" becomes "bike  red" and then "bike red".
        return query.replace("[&,_!\\-\\\\*]".toRegex(), "").replace("\\s+".toRegex(), " ")
    }

    fun addCategoryId(id: String?): AdSenseQueryBuilder {
        this.categoryId = id?:""
        return this
    }

    fun addKeyword(keywordParam: String?): AdSenseQueryBuilder {
        this.keyword = keywordParam?:""
        return this
    }

    fun addLocationName(location: String?): AdSenseQueryBuilder {
        this.locationName = location?:""
        return this
    }

    private fun getRefinedKeyWordBasedOnAttributes(keyword: String,
                                                   attributes: List<String>
    ): String {
        // Returns an empty keyword when it is blank or exactly equals one of the attributes, so a
        // keyword "red" with attributes ["red"] is not repeated in the query.
        return if(keyword.isNotBlank() && !attributes.contains(keyword)) keyword else ""
    }

    private fun getRefinedSearchAttributes(pageType: ProductPage): List<String> {
        // With the category hierarchy enabled, attributes always pass; otherwise they are dropped
        // on VIP and on a shopping SRP not opened from browse.
        return if(adSenseConfig.isCategoryHierarchyEnabled) {
            searchAttributes
        } else if(pageType == ProductPage.VIP || (pageType == ProductPage.SRP_AFSH && !isFromBrowsePage)) {
            listOf()
        } else searchAttributes
    }

    fun addSearchAttributes(searchAttrs: List<String>): AdSenseQueryBuilder {
        this.searchAttributes = searchAttrs
        return this
    }

    private fun getRefinedLocationName(pageType: ProductPage): String {
        // With the hierarchy enabled, location is kept on every page except shopping SRP; without
        // it, location is kept only on the plain SRP.
        val locationName = if (adSenseConfig.isCategoryHierarchyEnabled) {
            if(pageType == ProductPage.SRP_AFSH) "" else this.locationName
        } else if(pageType == ProductPage.SRP_AFS) {
            this.locationName
        } else ""

        return locationName
    }

    fun addAd(ad: Ad?): AdSenseQueryBuilder {
        // Sets title, location and category together from the ad, so a missing ad also clears the
        // location.
        this.adTitle = ad?.title?: ""
        this.locationName = ad?.locationName?: ""
        this.categoryId = ad?.categoryId?: "0"
        return this
    }

    private fun getL2CategoryName(category: Category): String {
        return category.l2OrNull?.name?.let { it } ?: ""
    }

    private fun getL3CategoryName(category: Category): String {
        return category.l3OrNull?.name?.let { it } ?: ""
    }

    fun setIsFromBrowsePage(isFromBrowse: Boolean): AdSenseQueryBuilder {
        this.isFromBrowsePage = isFromBrowse
        return this
    }

    fun buildAdSenseQueryForVip(refinedCategoryName: String = getRefinedCategoryName(ProductPage.VIP),
                        refinedKeyword: String = getRefinedKeyword(ProductPage.VIP),
                        refinedLocationName: String = getRefinedLocationName(ProductPage.VIP)
    ): String {
        // The new format puts location before category, so keyword "bike", title "Red bike",
        // location "Leeds" and category "Cycling" give "bike Red bike Leeds Cycling".
        val query = if (adSenseConfig.isNewQueryFormatEnabled) {
            formatSpecialCharactersIfNeeded("$refinedKeyword $adTitle $refinedLocationName $refinedCategoryName".trim())
        } else {
            formatSpecialCharactersIfNeeded("$refinedKeyword $adTitle $refinedCategoryName $refinedLocationName".trim())
        }
        return query
    }

    fun buildAdSenseShoppingQueryForVip(
        refinedCategoryName: String = getRefinedCategoryName(ProductPage.VIP),
        refinedKeyword: String = getRefinedKeyword(ProductPage.VIP)
    ): String {
        // Unlike the VIP query, the shopping variant never includes the location.
        return formatSpecialCharactersIfNeeded(
            "$refinedKeyword $adTitle $refinedCategoryName".trim()
        )
    }

    fun buildAdSenseQueryForShoppingSrp(
        refinedCategoryName: String = getRefinedCategoryName(ProductPage.SRP_AFSH),
        refinedKeyword: String = getRefinedKeyword(ProductPage.SRP_AFSH),
        refinedAttributes: List<String> = getRefinedSearchAttributes(ProductPage.SRP_AFSH),
        refinedKeywordFromAttributes: String = getRefinedKeyWordBasedOnAttributes(refinedKeyword, refinedAttributes)
    ): String {
        val query = if (adSenseConfig.isNewQueryFormatEnabled) {
            buildFromAttributes(
                "$refinedKeywordFromAttributes $refinedCategoryName ",
                refinedAttributes
            ).let { formatSpecialCharactersIfNeeded(it.trim()) }
        } else {
            // The old format ignores attributes and uses the keyword alone, falling back to the
            // category name only when the keyword is blank.
            formatSpecialCharactersIfNeeded(
                if (refinedKeyword.isNotBlank()) refinedKeyword.trim() else refinedCategoryName.trim()
            )
        }
        return query
    }

    fun buildAdSenseQueryForSrp(
        refinedCategoryName: String = getRefinedCategoryName(ProductPage.SRP_AFS),
        refinedKeyword: String = getRefinedKeyword(ProductPage.SRP_AFS),
        refinedLocationName: String = getRefinedLocationName(ProductPage.SRP_AFS),
        refinedAttributes: List<String> = getRefinedSearchAttributes(ProductPage.SRP_AFS),
        refinedKeywordBasedOnAttributes: String = getRefinedKeyWordBasedOnAttributes(refinedKeyword, refinedAttributes)
    ): String {
        val query = if(adSenseConfig.isNewQueryFormatEnabled) {
            buildFromAttributes(
                "$refinedKeywordBasedOnAttributes $refinedCategoryName $refinedLocationName ",
                refinedAttributes
            ).let { formatSpecialCharactersIfNeeded(it.trim()) }
        }
        else buildFromAttributes(
            "$refinedCategoryName $refinedKeywordBasedOnAttributes $refinedLocationName ",
            refinedAttributes
        ).let { formatSpecialCharactersIfNeeded(it.trim()) }
        return query
    }

    /**
     * The default category is looked up from categoryId when the method is called, so it reflects
     * the latest setter.
     */
    private fun getRefinedCategoryName(pageType: ProductPage,
                           category: Category = categoryRepository.getCategoryOrDefault(categoryId)
    ): String {
        return when {
            // The root category contributes nothing to the query.
            categoryId == CategoryRepository.getRootCategoryId() -> ""
            adSenseConfig.isCategoryHierarchyEnabled -> {
                when(pageType) {
                    // Shopping SRP uses only the L2 and L3 names and falls back to the category's
                    // own name when both are empty; other pages join L1 to L3 untrimmed, leaving
                    // extra spaces for the formatter.
                    ProductPage.SRP_AFSH -> {
                        "${getL2CategoryName(category)} ${getL3CategoryName(category)}"
                            .trim()
                            .ifEmpty { category.name }
                    }

                    else -> "${getL1CategoryName(category)} ${getL2CategoryName(category)} ${getL3CategoryName(category)}"
                }
            }
            else -> category.name
        }
    }

    private fun getRefinedKeyword(pageType: ProductPage): String {
        // Hierarchy mode drops the keyword for browse-page visits.
        return if(adSenseConfig.isCategoryHierarchyEnabled && isFromBrowsePage) "" else keyword
    }

    private fun getL1CategoryName(category: Category): String {
        return category.l1OrNull?.name?.let { it } ?: ""
    }

    private fun buildFromAttributes(prefilledQuery: String,
                                    searchAttributes: List<String>
    ): String {
        // Appends each attribute followed by a space, so callers trim afterwards: "shoes  " plus
        // ["red","42"] gives "shoes  red 42 ", which formats to "shoes red 42".
        var query = prefilledQuery
        searchAttributes.forEach {
            query += "$it "
        }
        return query
    }

    /**
     * Selects which refinement rules the getters apply.
     */
    private enum class ProductPage {
        VIP, SRP_AFS, SRP_AFSH
    }
}
