/*
 * Shows a tab whose label and icon come from an AdSlot and reports tab clicks and expansions to
 * analytics. When a slot is set, its label text is copied into the inherited label and its icon
 * URL, if any, is loaded with Glide into the inherited icon view. Each click or expansion builds a
 * new tracker carrying the VIP category, the slot's label, the tab index and any DFP tracking id,
 * then sends one event.
 */
package com.ebay.app.common.adDetails.views.adTabs

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.glide.GlideHelper
import com.ebay.app.common.glide.applyDefaults
import com.ebay.app.common.models.ad.adTabs.AdSlot
import com.ebay.app.common.utils.ActivityUtils
import com.ebay.app.sponsoredAd.models.DfpParamData

class AdDetailsCustomTabView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AdDetailsTabView(context, attrs, defStyleAttr) {

    /**
     * A getter rather than a stored value, so every event reads the slot, tab index and DFP data
     * current at send time.
     */
    private val analyticsBuilder
        get() = AnalyticsTracker().apply {
            val dfpTrackingId = dfpParamData?.trackingId
            // Falls back to the visible label text when the slot has no analytics label
            val label = if (this@AdDetailsCustomTabView.slot?.analyticsLabel.isNullOrEmpty()) this@AdDetailsCustomTabView.slot?.labelText
                    else this@AdDetailsCustomTabView.slot?.analyticsLabel
            setCategory("VIP")
            setLabel(label)
            setPosition(tabIndex)
            // A null or empty DFP tracking id is left off the event.
            if (!dfpTrackingId.isNullOrEmpty()) {
                setDfpTrackingId(dfpTrackingId)
            }
        }

    override fun onSlotSet(slot: AdSlot?) {
        // A null slot leaves the current label and icon unchanged.
        slot?.let { adSlot ->
            labelText = adSlot.labelText
            // The icon load is skipped for an empty URL, and when the activity is already
            // destroyed, since Glide cannot start a load for a destroyed activity.
            adSlot.labelIcon
                    .takeIf { it.isNotEmpty() && !ActivityUtils.isActivityDestroyed(context) }
                    ?.let { labelIconUrl ->
                        GlideHelper.with(context)
                                .load(labelIconUrl)
                                .applyDefaults()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(labelIconView)
            }
        }
    }

    override fun sendGaOnAdTabClicked() {
        analyticsBuilder.sendEvent("TabCTAClick")
    }

    override fun sendGaOnAdTabExpanded() {
        analyticsBuilder.sendEvent("TabClick")
    }
}
