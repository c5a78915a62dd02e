package com.ebay.app.postAd.presenters

import android.content.Context
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.models.SupportedCurrency
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.StringUtils
import com.ebay.app.postAd.events.PostAdCategoryIdSelected
import com.ebay.app.postAd.views.presenters.PricePresenter
import com.ebay.elnelix.ca.R

/**
 * The price section's label: shown for categories whose ads have a price; valid with a price type
 * that has no amount, or with a fixed price that is a number; its summary is the amount or the type.
 */
class PriceSpokeLabelViewPresenter(private val view: PriceSpokeLabelViewInterface) {

    interface PriceSpokeLabelViewInterface {
        fun getContext(): Context
        fun setVisible(visible: Boolean)
        fun onEvent(event: PostAdCategoryIdSelected)
    }

    fun onCategorySelected(categoryId: String?) {
        view.setVisible(categoryId != null && !StringUtils.shouldHidePrice(categoryId))
    }

    private fun hasPrice(metadata: CategoryPostMetadata?) = metadata != null && !metadata.priceTypes.isNullOrEmpty()

    fun isValid(ad: Ad, metadata: CategoryPostMetadata?): Boolean {
        if (!hasPrice(metadata) || (ad.priceType ?: PricePresenter.FIXED) != PricePresenter.FIXED) {
            return true
        }
        return StringUtils.isValidPrice(ad.priceValue)
    }

    fun getSpokeSummaryText(ad: Ad, metadata: CategoryPostMetadata?): String {
        if (!hasPrice(metadata) || ad.priceType == null) {
            return ""
        }
        val context = view.getContext()
        return when (ad.priceType) {
            PricePresenter.FIXED -> if (StringUtils.isValidPrice(ad.priceValue)) SupportedCurrency.getDefaultCurrencySymbol() + ad.priceValue else ""
            "FREE" -> context.getString(R.string.Free)
            "PLEASE_CONTACT" -> context.getString(R.string.PleaseContact)
            "SWAP_TRADE" -> context.getString(R.string.SwapTrade)
            else -> ""
        }
    }
}
