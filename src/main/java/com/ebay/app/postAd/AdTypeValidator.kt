package com.ebay.app.postAd

import com.ebay.app.common.categories.models.CategoryPostMetadata

/** An ad's type is valid when its category has no types, or when it is one of the category's types. */
class AdTypeValidator(private val adType: String?, private val metadata: CategoryPostMetadata?) {
    fun isValid(): Boolean {
        if (metadata == null || !metadata.isAdTypeSupported) {
            return true
        }
        return metadata.adTypes.orEmpty().any { it.value == adType }
    }
}
