/*
 * Turns a raw set of sized image URLs into an AdPicture. Each size is stored under a named key:
 * 200 as normal, 64 as thumbnail, 300 as large and 800 as extraLarge.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.data.EntityMapper
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.raw.RawEpsImagesSupersizeSet

class EpsImagesMapper : EntityMapper<AdPicture, RawEpsImagesSupersizeSet> {
    companion object {
        private const val IMAGE_SIZE_EXTRA_LARGE = "extraLarge"
        private const val IMAGE_SIZE_LARGE = "large"
        private const val IMAGE_SIZE_NORMAL = "normal"
        private const val IMAGE_SIZE_THUMBNAIL = "thumbnail"
    }

    override fun mapFromRaw(rawValue: RawEpsImagesSupersizeSet) = AdPicture().apply {
        getImageUrls().put(IMAGE_SIZE_NORMAL, rawValue.size200)
        getImageUrls().put(IMAGE_SIZE_THUMBNAIL, rawValue.size64)
        getImageUrls().put(IMAGE_SIZE_LARGE, rawValue.size300)
        getImageUrls().put(IMAGE_SIZE_EXTRA_LARGE, rawValue.size800)
        // Clears the dirty flag after the four puts, so the mapped picture comes out not dirty.
        setDirty(false)
    }
}
