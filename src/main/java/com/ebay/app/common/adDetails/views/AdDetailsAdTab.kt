/*
 * A vertical layout that starts hidden and holds one view per ad slot, each inflated from a holder
 * layout and added in list order. It subscribes to the default EventBus only while its window is
 * visible. The sticky ad-loaded event hands the ad and its load info to a presenter built around
 * this view. Slot views get consecutive 1-based tab indexes that continue after those already
 * added, and removeAllViews resets the count.
 */
package com.ebay.app.common.adDetails.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ebay.app.common.adDetails.events.AdLoadedEvent
import com.ebay.app.common.adDetails.views.adTabs.AdDetailsCustomTabView
import com.ebay.app.common.adDetails.views.presenters.AdDetailsAdTabPresenter
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.adTabs.AdSlot
import com.ebay.app.sponsoredAd.models.DfpParamData
import com.ebay.elnelix.ca.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdDetailsAdTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val presenter = AdDetailsAdTabPresenter(this)
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val customTabViews = ArrayList<AdDetailsCustomTabView>()

    init {
        orientation = VERTICAL
        // Starts GONE, and no code in this class makes it visible.
        visibility = GONE
    }

    fun addWebViewAdSlots(adSlots: List<AdSlot>) {
        addAdSlotsWithAction(adSlots)
    }

    /**
     * Because the subscription is sticky, an ad-loaded event posted before registration is still
     * delivered when the view registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdLoadedEvent) {
        val ad: Ad = event.ad
        presenter.onAdLoaded(ad, event.loadInfo)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        EventBus.getDefault().run {
            if (visibility == View.VISIBLE) {
                // This check prevents a second registration, which EventBus rejects with an
                // exception.
                if (!isRegistered(this@AdDetailsAdTab)) {
                    register(this@AdDetailsAdTab)
                }
            } else {
                unregister(this@AdDetailsAdTab)
            }
        }
    }

    override fun removeAllViews() {
        // Clearing the list keeps tab numbering in step with the children, so the next batch
        // starts again at index 1.
        customTabViews.clear()
        super.removeAllViews()
    }

    fun addBannerAdSlots(adSlots: List<AdSlot>, dfpParamData: DfpParamData) {
        addAdSlotsWithAction(adSlots) {
            it.setDfpParams(dfpParamData)
        }
    }

    private fun addAdSlotsWithAction(
        adSlots: List<AdSlot>,
        action: (view: AdDetailsCustomTabView) -> Unit = {}
    ) {
        // Numbering continues after the existing views: with 2 already added and 3 new slots, the
        // new views get indexes 3, 4 and 5.
        var tabIndex = customTabViews.size + 1
        adSlots.forEach {
            // attachToRoot is false, so the view gets this layout's params but is added only after
            // it is configured below.
            val adDetailView = inflater.inflate(R.layout.ad_details_custom_tab_view_holder, this, false) as AdDetailsCustomTabView
            adDetailView.setSlot(it)
            // Runs after setSlot and before setTabIndex and addView; banner slots set DFP params
            // here, while web-view slots use the empty default.
            action(adDetailView)
            adDetailView.setTabIndex(tabIndex)
            addView(adDetailView)
            customTabViews.add(adDetailView)
            tabIndex++
        }
    }
}
