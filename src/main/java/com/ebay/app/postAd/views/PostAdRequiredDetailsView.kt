/*
 * Builds the required-details section of the post-ad form. It inflates an ad-type radio block at
 * the top of contentBlock, and any child view added after construction goes into contentBlock
 * right after that block. Validation, error highlighting and error removal combine the superclass
 * checks, the ad-type check and every extra child that is a BasePostAdView. The ad type is stored
 * in postingAd.adType: onVisible clears unsupported values, and drawProperties labels the radios
 * from metadata and selects one. drawProperties must run before getFirstInvalidViewPosition,
 * because it is what sets adTypeView.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.postAd.AdTypeValidator
import com.ebay.elnelix.ca.R

class PostAdRequiredDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): PostAdAttributesSectionView(context, attrs) {

    companion object {
        /**
         * Index 0 of contentBlock holds the ad-type container, so extra child views start at 1;
         * this is a companion var, shared by all instances.
         */
        private var initialChildIndex = 1
    }

    private lateinit var adTypeView: TwoRadiosPropertyView

    private val adTypeContainer: View

    /**
     * Next insertion slot; the range initialChildIndex until xmlChildIndex covers every extra
     * child, e.g. two children land at 1 and 2 and leave it at 3.
     */
    private var xmlChildIndex = initialChildIndex
    private var showErrors = false

    /**
     * Reads false while the superclass constructor runs, so addView calls made then go to the
     * ViewGroup itself; init sets it true last.
     */
    private val constructed: Boolean

    override fun hasProperties(): Boolean {
        val metadata = metadata
        val adTypes = metadata.adTypes
        return (metadata.isAdTypeSupported && (adTypes != null && !adTypes.isEmpty()))
    }

    override fun showErrors(): Boolean {
        return showErrors
    }

    init {
        setMode(true)
        setListenerTag(PostAdRequiredDetailsView::class.java)

        adTypeContainer = View.inflate(context, R.layout.post_ad_type, null)
        // Index 0 keeps the ad-type block ahead of the children later placed from index 1.
        contentBlock.addView(adTypeContainer, 0)

        constructed = true
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (!constructed) {
            super.addView(child, index, params)
        } else {
            contentBlock.addView(child, xmlChildIndex++, params)
        }
    }

    override fun getFirstInvalidViewPosition(): Int {
        var firstInvalidViewPosition = super.getFirstInvalidViewPosition()
        if (firstInvalidViewPosition >= 0) {
            // A negative result means nothing is invalid and passes through unchanged; otherwise
            // the ad-type view's height is added, or 0 when it is gone.
            val height = if (adTypeView.visibility == View.GONE) 0 else adTypeView.height
            firstInvalidViewPosition += height
        }
        return firstInvalidViewPosition
    }

    override fun highlightErrors() {
        // showErrors() reports true only while this validate() call runs, then it is reset.
        showErrors = true
        validate()
        highlightExtraViewsErrors()
        showErrors = false
    }

    private fun highlightExtraViewsErrors() {
        for(i in initialChildIndex until xmlChildIndex) {
            (contentBlock.getChildAt(i) as? BasePostAdView)?.highlightErrors()
        }
    }

    override fun isValid(): Boolean {
        // Each check is computed before the results are combined, so all of them run even when an
        // earlier one fails.
        val extraViewsValid = validateExtraViews()
        val isValid = super.isValid()
        val isAdTypeValid = isAdTypeValid()
        return extraViewsValid && isValid && isAdTypeValid
    }


    private fun isAdTypeRequired(): Boolean {
        return metadata.isAdTypeSupported
    }

    private fun isAdTypeValid(): Boolean {
        // When required, getSavedAdType may write "OFFERED" into postingAd; otherwise a null ad
        // type becomes "".
        val savedAdType = if (isAdTypeRequired()) getSavedAdType() else postingAd.adType.orEmpty()
        return AdTypeValidator(savedAdType, metadata).isValid()
    }

    override fun removeErrors() {
        showErrors = false
        validate()
        removeExtraViewsErrors()
    }

    private fun removeExtraViewsErrors() {
        for(i in initialChildIndex until xmlChildIndex) {
            (contentBlock.getChildAt(i) as? BasePostAdView)?.removeErrors()
        }
    }

    private fun validateExtraViews(): Boolean {
        var isValid = true
        for(i in initialChildIndex until xmlChildIndex) {
            (contentBlock.getChildAt(i) as? BasePostAdView)?.let { child ->
                isValid = isValid and child.isValid()
            }
        }
        return isValid
    }

    override fun adjustVisibility() {
        // The section hides only when it has no attribute views and no ad type is needed.
        if (attributeBlock.childCount == 0 && !isAdTypeRequired()) {
            ViewUtils.hide(this)
        } else {
            ViewUtils.show(this)
        }
    }

    override fun drawProperties() {
        super.drawProperties()
        adTypeView = adTypeContainer.findViewById(R.id.post_ad_type)
        initAdTypeView(isAdTypeRequired())
    }

    private fun hasSupportedValue(value: String?, values: List<SupportedValue>?): Boolean {
        if (values == null || value == null) {
            return false
        }
        return values.any { value == it.value }
    }

    override fun onVisible() {
        super.onVisible()
        // A null adType, or one that matches no value in metadata.adTypes, is cleared to "".
        if (!metadata.isAdTypeSupported || !hasSupportedValue(postingAd.adType, metadata.adTypes)) {
            postingAd.adType = ""
        }
    }

    private fun getLocaleAdType(adType: String): String {
        // Returns the label of the first matching value, or "" when none matches, which hides the
        // radios.
        for (value in metadata.adTypes) {
            if (value.value == adType) {
                return value.localizedLabel
            }
        }
        return ""
    }

    private fun initAdTypeView(required: Boolean) {
        if (required) {
            val AD_OFFER_TYPE: String = getLocaleAdType("OFFERED")
            val AD_WANTED_TYPE: String = getLocaleAdType("WANTED")
            ViewUtils.show(adTypeView)
            adTypeView.setFirstLabel(AD_OFFER_TYPE)
            adTypeView.setSecondLabel(AD_WANTED_TYPE)
            // hide the ad type section if a localized label is missing
            if (AD_OFFER_TYPE == "" || AD_WANTED_TYPE == "") {
                ViewUtils.hide(adTypeView)
            }
            adTypeView.setRadioClickedListener(AdTypeRadioClickListener(this))
            // Selection 1 is the offered radio, 2 is the wanted radio, and 0 selects neither.
            when (getSavedAdType()) {
                "OFFERED" -> adTypeView.setSelection(1)
                "WANTED" -> adTypeView.setSelection(2)
                else -> adTypeView.setSelection(0)
            }
        } else {
            ViewUtils.hide(adTypeView)
        }
    }

    private fun getSavedAdType(): String {
        val adType = postingAd.adType
        // Null, empty or any value other than the two known types is replaced by "OFFERED" and
        // saved back to postingAd.
        if (adType.isNullOrEmpty() || (adType != "OFFERED" && adType != "WANTED")) {
            postingAd.adType = "OFFERED"
            return "OFFERED"
        }
        return adType
    }

    override val headerResourceId: Int
        get() = R.string.PostRequiredDetails
}
