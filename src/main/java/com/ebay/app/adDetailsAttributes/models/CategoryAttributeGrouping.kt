package com.ebay.app.adDetailsAttributes.models

import com.google.gson.annotations.SerializedName

/**
 * PAPI grouping of the category attributes into the sections of the ad details: the groups of
 * every category.
 */
class CategoryAttributeGrouping(@SerializedName("groups") val groups: List<CategoryAttributeGroup>? = null)
