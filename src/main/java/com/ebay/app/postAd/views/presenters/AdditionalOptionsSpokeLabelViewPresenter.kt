/*
 * Decides whether the additional-options label is shown and builds its summary from the category
 * metadata and the ad's attribute values.
 */
package com.ebay.app.postAd.views.presenters

import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.models.ad.Ad

/**
 * The additional options' label: shown where the category has optional attributes; its summary is
 * the values the ad has of them.
 */
class AdditionalOptionsSpokeLabelViewPresenter(private val view: AdditionalOptionsSpokeLabelViewInterface) {
    private var metadata: CategoryPostMetadata? = null

    interface AdditionalOptionsSpokeLabelViewInterface {
        fun setVisible(visible: Boolean)
    }

    fun setMetadata(metadata: CategoryPostMetadata?) {
        this.metadata = metadata
        // The label is shown only when some attribute is supported for posting, optional and not
        // hidden. Null metadata hides it.
        view.setVisible(metadata?.attributes.orEmpty().any { it.isSupportedForPost && !it.isRequiredToPost && !it.isHiddenInPost })
    }

    fun getSummaryText(ad: Ad): String {
        // Null metadata gives an empty set, which makes the summary empty. Pairs with a chosen
        // option are joined by a middle dot, for example "Colour: Red · Size: M".
        val optional = metadata?.attributes.orEmpty().filter { !it.isRequiredToPost }.map { it.name }.toSet()
        return ad.attributeDataList.orEmpty()
            .filter { it.name in optional && !it.selectedOption.isNullOrEmpty() }
            .joinToString(" \u00b7 ") { it.displayString + ": " + it.getOptionDisplayFromOption(it.selectedOption) }
    }
}
