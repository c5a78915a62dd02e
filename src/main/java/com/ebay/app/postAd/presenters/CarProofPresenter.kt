package com.ebay.app.postAd.presenters

import android.content.Context
import android.util.Patterns
import com.ebay.app.common.networking.CapiServiceProvider
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList
import com.ebay.app.postAd.views.PostAdCarProofView
import com.ebay.app.postAd.views.PostAdCarProofView.CarProofOption
import com.ebay.elnelix.ca.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

/**
 * The vehicle report of a car ad: a tap asks the purchase side what the ad's category offers (the
 * claims report, AD_CARPROOF, and the verified one, AD_ADD_ON_1, with their prices) and opens the
 * options. Attaching one's own report asks for its link, which must be a web address before the ad
 * goes out; the option chosen goes with the ad when it is published or kept as a draft.
 */
class CarProofPresenter(private val view: PostAdCarProofView, private val context: Context) {
    var selectedOption: CarProofOption? = null

    fun onViewAttached() {
        view.registerEventBus()
        onRestored()
    }

    fun onViewDetached() {
        view.unregisterEventBus()
    }

    fun onCarProofClicked() {
        val categoryId = view.postingAd?.categoryId ?: return
        CapiServiceProvider().service.getPurchasableFeatures(mapOf("categoryId" to categoryId))
            .enqueue(object : ApiCallback<RawPurchasableFeatureGroupList>() {
                override fun onSuccess(result: RawPurchasableFeatureGroupList?) {
                    val claims = price(result, CLAIMS_REPORT)
                    val verified = price(result, VERIFIED_REPORT)
                    view.showCarProofDialog(claims != null, verified != null, claims, verified, selectedOption)
                }

                override fun onFail(error: ApiError?) {
                    view.showCarProofDialog(false, false, null, null, selectedOption)
                }
            })
    }

    private fun price(features: RawPurchasableFeatureGroupList?, name: String): String? {
        val feature = features?.groups?.firstOrNull { it.name == name }?.features?.firstOrNull { it.available } ?: return null
        return NumberFormat.getCurrencyInstance(Locale.CANADA).format(BigDecimal(feature.amount))
    }

    fun onReportUrlChanged(url: String) {
        if (isUrl(url)) {
            view.showReportUrlError(null)
        }
    }

    private fun isUrl(url: String) = Patterns.WEB_URL.matcher(url.trim()).matches()

    /** Only an attached report needs its link; a wrong or missing one shows the field's error. */
    fun isReportUrlValid(): Boolean {
        if (selectedOption != CarProofOption.ATTACH_REPORT || isUrl(view.enteredCarProofReportURL)) {
            return true
        }
        view.showReportUrlError(context.getString(R.string.car_proof_report_url_invalid))
        return false
    }

    fun onBuyClaimsReportSelected() = select(CarProofOption.BUY_CLAIMS_REPORT)

    fun onBuyVerifiedReportSelected() = select(CarProofOption.BUY_VERIFIED_REPORT)

    fun onAttachReportSelected() = select(CarProofOption.ATTACH_REPORT)

    fun onNotInterestedSelected() = select(CarProofOption.NOT_INTERESTED)

    private fun select(option: CarProofOption) {
        selectedOption = option
        onRestored()
    }

    /** Shows the chosen option, with the report's link field for an attached one. */
    fun onRestored() {
        view.setSelectedOptionText(
            when (selectedOption) {
                CarProofOption.BUY_CLAIMS_REPORT -> R.string.car_proof_buy_claims
                CarProofOption.BUY_VERIFIED_REPORT -> R.string.car_proof_buy_verified
                CarProofOption.ATTACH_REPORT -> R.string.car_proof_attach
                CarProofOption.NOT_INTERESTED -> R.string.car_proof_not_interested
                null -> R.string.car_proof_choose
            }
        )
        if (selectedOption == CarProofOption.ATTACH_REPORT) view.showReportUrlField() else view.hideReportUrlField()
    }

    fun onAdPublished() {
        selectedOption?.let { view.postCarProofSelection(it) }
    }

    fun onAdDraftSaved() {
        selectedOption?.let { view.postCarProofSelection(it) }
    }

    companion object {
        private const val CLAIMS_REPORT = "AD_CARPROOF"
        private const val VERIFIED_REPORT = "AD_ADD_ON_1"
    }
}
