/*
 * Shows a store locator link in the ad details screen by inflating its layout into a linear layout
 * that starts hidden. A presenter built with this view as its interface makes the decisions: the
 * ad from each ad-loaded event goes to it, and so do clicks on the view. This view implements the
 * presenter's callbacks, building an analytics tracker from a label and action and posting an
 * external website event for a URL.
 */
package com.ebay.app.common.adDetails.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ebay.app.common.adDetails.events.AdLoadedEvent
import com.ebay.app.common.adDetails.events.ExternalWebsiteClickedEvent
import com.ebay.app.common.adDetails.views.presenters.AdDetailsStoreLocatorLinkPresenter
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.utils.ViewUtils
import com.ebay.elnelix.ca.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdDetailsStoreLocatorLinkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), AdDetailsStoreLocatorLinkPresenter.ViewInterface {

    private var presenter: AdDetailsStoreLocatorLinkPresenter

    /**
     * Sticky, so an ad-loaded event posted before this view registers is still delivered as soon
     * as it registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdLoadedEvent) {
        presenter.handleAdLoadedEvent(event.ad)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Registration follows window visibility, so no events arrive while the window is hidden;
        // other visibility values change nothing.
        when (visibility) {
            View.VISIBLE -> ViewUtils.registerEventBus(this)
            View.INVISIBLE, View.GONE -> ViewUtils.unregisterEventBus(this)
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ad_details_ad_store_locator_link, this, true)
        presenter = AdDetailsStoreLocatorLinkPresenter(this)
        visibility = View.GONE
        setOnClickListener(View.OnClickListener { presenter.handleClick() })
    }

    override fun sendClickEvent(label: String, action: String) {
        val tracker = AnalyticsTracker()
        tracker.setLabel(label)
        tracker.setAction(action)
    }

    override fun launchWebBrowser(url: String) {
        // The URL is not opened here; the posted event carries it to whatever subscribes to that
        // event.
        EventBus.getDefault().post(ExternalWebsiteClickedEvent(url))
    }
}
