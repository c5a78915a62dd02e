package com.ebay.app.postAd.views.presenters

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.models.SupportedCurrency
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.common.utils.StringUtils
import com.ebay.app.featurePurchase.models.PurchasableFeature
import com.ebay.app.featurePurchase.models.PurchasableItemPackage
import com.ebay.app.postAd.activities.PostAdScreen
import com.ebay.elnelix.ca.R

/**
 * The price section's logic: the category's price types (from its post metadata), the one the ad
 * has, and its amount. An amount is asked for only with a fixed price, and then it must be a
 * number; the other types have none.
 */
class PricePresenter(private val view: PriceView) {
    private val priceTypes = ArrayList<String>()
    private var selectedPosition = 0
    private var defaultHint: String? = null
    private var currencyCode: String? = null
    private var visible = true

    interface PriceView {
        fun getPostingAd(): Ad
        fun getMetadata(): CategoryPostMetadata?
        fun getFragmentActivity(): FragmentActivity
        fun isOfferedAdType(): Boolean
        fun isWantedAdType(): Boolean
        fun resetView()
        fun showPriceView(anim: Boolean)
        fun hidePriceView(anim: Boolean)
        fun handleAdStep(step: PostAdScreen, hasCategoryPriceRequirement: Boolean)
        fun clearPriceError()
        fun isPriceEditable(): Boolean
        fun resetState()
        fun setErrorText(text: String?)
        fun setHasReducedPrice(hasReducedPrice: Boolean)
        fun refreshPriceSection()
        fun getFormattedPrice(): String
        fun getPriceText(): String
        fun moveCursorToEnd()
        fun getPriceTypeText(field: String): String
        fun setEnabled(isEnabled: Boolean?)
        fun setPriceViewVisibility(visible: Boolean)
        fun setPriceValueText(priceValue: String)
        fun setPriceValueLayoutVisibility(visibility: Int)
        fun setPriceTypeLayoutEnabled(enabled: Boolean)
        fun setPriceValueTextEnabled(enabled: Boolean)
        fun setPriceValueHint(hint: String)
        fun getPriceTypeOptions(): ArrayList<String>
        fun getCurrencyOptions(): Array<SupportedValue>
        fun hasCurrencyConfig(): Boolean
        fun getDecorView(): View
        fun onKeyboardClosed()
        fun onPriceFocusLost()
        fun clearPriceText()
        fun getCurrencySymbol(): String
        fun showReducedPriceDialog(purchasableFeature: PurchasableFeature)
        fun onPackageSelected(name: String, purchasableItemPackage: PurchasableItemPackage)
        fun setSelectedCurrencyText(currencyText: String)
        fun setCurrencySelectorLayoutEnabled(enabled: Boolean)
        fun setCurrencySelectorLayoutVisibility(visibility: Int)
    }

    /** Runs before the view has found its fields. */
    fun initialize() {
        currencyCode = SupportedCurrency.getDefaultCurrencyCode()
    }

    fun getCurrencyCode(): String? = currencyCode

    fun setDefaultHint(hint: String) {
        defaultHint = hint
    }

    fun onViewCreated() {
        view.setPriceValueText(formatPrice(view.getPostingAd().priceValue, true, false, !view.hasCurrencyConfig()))
        view.getMetadata()?.let { applyMetadata(it) }
    }

    fun onVisible() {
        val metadata = view.getMetadata()
        if (metadata != null) {
            applyMetadata(metadata)
            if (visible) {
                view.refreshPriceSection()
            }
        }
    }

    fun onHidden() {
        view.onKeyboardClosed()
    }

    /** A category whose ads have no price types shows no price section. */
    fun applyMetadata(metadata: CategoryPostMetadata) {
        setPriceViewVisible(!metadata.priceTypes.isNullOrEmpty() && !StringUtils.shouldHidePrice(metadata.categoryId))
    }

    fun setPriceViewVisible(visible: Boolean) {
        this.visible = visible
        if (visible) view.showPriceView(false) else view.hidePriceView(false)
    }

    fun clearPriceTypes() {
        priceTypes.clear()
        view.getPriceTypeOptions().clear()
    }

    /** The ad keeps its price type where the category offers it, else takes the default one. */
    fun setPriceTypes(types: List<String>, defaultPosition: Int) {
        priceTypes.addAll(types)
        types.mapTo(view.getPriceTypeOptions()) { view.getPriceTypeText(it) }
        val ad = view.getPostingAd()
        val current = priceTypes.indexOf(ad.priceType)
        selectedPosition = if (current >= 0) current else defaultPosition.coerceIn(0, maxOf(priceTypes.size - 1, 0))
        if (priceTypes.isNotEmpty()) {
            ad.priceType = priceTypes[selectedPosition]
        }
    }

    fun getSelectedPriceTypePosition(): Int = selectedPosition

    /** The user picked a price type in the dialog. */
    fun selectPriceType(position: Int) {
        if (position in priceTypes.indices) {
            selectedPosition = position
            view.getPostingAd().priceType = priceTypes[position]
        }
    }

    fun prepareRefresh() {
        view.setPriceValueHint(defaultHint ?: "")
    }

    fun finishRefresh() {
        view.setPriceTypeLayoutEnabled(priceTypes.size > 1)
        refreshPriceState()
    }

    /** Only a fixed price has an amount; any other type drops it. */
    fun refreshPriceState() {
        if (isPriceEditable()) {
            view.setPriceValueLayoutVisibility(View.VISIBLE)
        } else {
            view.getPostingAd().priceValue = null
            view.clearPriceText()
            view.setPriceValueLayoutVisibility(View.GONE)
        }
    }

    fun isPriceEditable(): Boolean = (view.getPostingAd().priceType ?: FIXED) == FIXED

    /** Valid when hidden, when the type has no amount, or with an amount that is a number. */
    fun isValid(): Boolean = !visible || !isPriceEditable() || StringUtils.isValidPrice(view.getPostingAd().priceValue)

    fun validatePrice() {
        if (isValid()) {
            view.clearPriceError()
        } else {
            view.setErrorText(view.getFragmentActivity().getString(R.string.post_ad_price_invalid))
        }
    }

    fun onPriceValueCommitted() {
        view.setHasReducedPrice(false)
    }

    fun resetView() {
        resetState()
        view.clearPriceError()
    }

    fun resetState() {
        view.getPostingAd().priceValue = null
        view.clearPriceText()
    }

    fun handleAdStep(step: PostAdScreen, hasCategoryPriceRequirement: Boolean) {
        setPriceViewVisible(hasCategoryPriceRequirement)
    }

    /** The amount as the field shows it: with the currency symbol in front when asked for. */
    fun formatPrice(value: String?, trim: Boolean, withSymbol: Boolean, defaultSymbol: Boolean): String {
        val amount = (if (trim) value?.trim() else value) ?: return ""
        if (amount.isEmpty()) return ""
        return if (withSymbol) view.getCurrencySymbol() + amount else amount
    }

    /** The amount the ad keeps for what the field shows: without the currency symbol, spaces and grouping commas. */
    fun toPriceValue(text: String, keepSymbol: Boolean, trim: Boolean): String {
        var value = if (keepSymbol) text else text.replace(view.getCurrencySymbol(), "")
        value = value.replace(",", "").replace(" ", "")
        return if (trim) value.trim() else value
    }

    fun onPackageSelected(name: String, purchasableItemPackage: PurchasableItemPackage) {
        view.setHasReducedPrice(true)
    }

    companion object {
        const val FIXED = "SPECIFIED_AMOUNT"
    }
}
