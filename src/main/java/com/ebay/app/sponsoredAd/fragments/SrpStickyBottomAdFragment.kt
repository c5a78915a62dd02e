/*
 * Shows the SRP sticky bottom sponsored ad. It gives SponsoredAdFragment the matching factory and
 * SRP parameter data, built from the event's data, its extra data and the context, and accepts
 * only LoadNewStickyBottomAdEvent. After the base visibility handling, it posts
 * StickyAdVisibleEvent on the default EventBus. A HideStickyBannerDfpAdEvent hides the ad and then
 * removes it.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdFactory
import com.ebay.app.sponsoredAd.events.HideStickyBannerDfpAdEvent
import com.ebay.app.sponsoredAd.events.LoadNewStickyBottomAdEvent
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent
import com.ebay.app.sponsoredAd.events.StickyAdVisibleEvent
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsored.factories.SponsoredAdEventFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SrpStickyBottomAdFragment : SponsoredAdFragment<LoadNewStickyBottomAdEvent>() {
    override fun getAdFactory(): SponsoredAdFactory {
        return getAdFactories().getSrpStickyBottomAdFactory()
    }

    override fun getAdParamData(event: LoadSponsoredAdEvent): SponsoredAdParamData {
        return SponsoredAdEventFactory.createSrpParamData(event.getData(), event.getExtraData(), this.getContext())
    }

    override fun onAdVisible() {
        super.onAdVisible()
        EventBus.getDefault().post(StickyAdVisibleEvent())
    }

    override fun validEvent(event: LoadSponsoredAdEvent): Boolean {
        return event is LoadNewStickyBottomAdEvent
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    /**
     * Delivered on the main thread because it changes views. If there is no loader view, both
     * calls are skipped.
     */
    fun onEventMainThread(event: HideStickyBannerDfpAdEvent) {
        this.getAdLoaderView()?.hideAd()

        this.getAdLoaderView()?.removeAd()
    }
}
