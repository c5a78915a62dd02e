/*
 * Base fragment for a sponsored slot. Its view is a SponsoredAdLoaderView, and while started it is
 * registered on the default EventBus for sticky LoadSponsoredAdEvent posts. Subclasses decide
 * which events are theirs, which factory builds the provider and what param data it gets. Each
 * accepted event replaces the previous provider, whose ad is destroyed first. The load result
 * either shows the ad view and calls onAdVisible, or hides the loader view.
 */
package com.ebay.app.sponsoredAd.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent
import com.ebay.app.sponsoredAd.definitions.SponsoredAdFactory
import com.ebay.app.sponsoredAd.models.SponsoredAd
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsoredAd.providers.SponsoredAdProvider
import com.ebay.app.sponsoredAd.views.SponsoredAdLoaderView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A sponsored slot of a screen: on the load event of its type (posted sticky by the screen) it asks
 * its page's provider for an ad and shows it; a slot whose ad does not load stays hidden.
 */
abstract class SponsoredAdFragment<T : LoadSponsoredAdEvent> : BaseFragment() {
    private var adLoaderView: SponsoredAdLoaderView? = null
    private var provider: SponsoredAdProvider? = null

    abstract fun getAdFactory(): SponsoredAdFactory

    abstract fun getAdParamData(event: LoadSponsoredAdEvent): SponsoredAdParamData

    abstract fun validEvent(event: LoadSponsoredAdEvent): Boolean

    fun getAdFactories() = SponsoredAdFactory.Companion

    fun componentManager() = SponsoredAdFactory.Companion

    fun getAdLoaderView(): SponsoredAdLoaderView? = adLoaderView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return SponsoredAdLoaderView(inflater.context).also { adLoaderView = it }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart delivers any sticky load event posted while the slot was stopped.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistered before super.onStop, so no event is handled once the fragment has stopped.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // The current ad is destroyed along with the view; the provider reference itself is kept.
        provider?.destroyAd()
        // Cleared so that a load finishing after the view is gone finds no view and does nothing.
        adLoaderView = null
        super.onDestroyView()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLoadSponsoredAd(event: LoadSponsoredAdEvent) {
        // Every sticky LoadSponsoredAdEvent subtype reaches each slot; events for other slots are
        // ignored and stay sticky for their own fragment.
        if (!validEvent(event)) {
            return
        }
        // Removed only once accepted, so it is not delivered again when this slot registers in a
        // later onStart.
        EventBus.getDefault().removeStickyEvent(event)
        // The earlier provider's ad is destroyed before the new request, so the slot holds one
        // provider at a time.
        provider?.destroyAd()
        val newProvider = getAdFactory().createProvider(requireActivity(), getAdParamData(event))
        provider = newProvider
        newProvider.getAd(object : SponsoredAdProvider.AdListener {
            override fun onAdLoaded(sponsoredAd: SponsoredAd) {
                // Skipped if the view was destroyed before the ad arrived.
                adLoaderView?.let {
                    it.showAd(sponsoredAd.adView)
                    onAdVisible()
                }
            }

            override fun onError() {
                adLoaderView?.hideAd()
            }
        })
    }

    /**
     * Called after a loaded ad is shown; empty by default so subclasses can override it.
     */
    open fun onAdVisible() {
    }
}
