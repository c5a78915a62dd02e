package com.ebay.app.adDetailsAttributes.models

import com.google.gson.annotations.SerializedName

/**
 * One section of the ad details for the ads of a category (and its sub-categories): its sub-groups
 * and their attributes.
 */
class CategoryAttributeGroup(
        @SerializedName("categoryId") val categoryId: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("localizedName") val localizedName: String? = null,
        @SerializedName("items") val items: List<CategoryAttributeGroupItem>? = null
)
