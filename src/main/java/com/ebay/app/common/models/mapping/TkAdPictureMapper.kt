/*
 * Converts an AdPicture into a TkAdPicture whose links pair each image URL with its key. With a
 * null picture or no URLs, links is left unset instead of being given an empty list.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.ad.raw.TkAdPicture
import com.ebay.app.common.models.ad.raw.TkAdPictureLink

object TkAdPictureMapper {

    internal fun mapRawPicture(picture: AdPicture?): TkAdPicture {
        val tkAdPicture = TkAdPicture()
        val links = ArrayList<TkAdPictureLink>()

        picture?.imageUrls?.let {
            it.keys.forEach { key ->
                links.add(TkAdPictureLink(it[key], key))
            }
        }

        if (links.isNotEmpty()) {
            tkAdPicture.links = links
        }
        return tkAdPicture
    }
}
