/*
 * Loads the VIP display bottom sponsored ad. It gives SponsoredAdFragment the matching factory and
 * VIP parameter data built from the event's data and the context. validEvent accepts only
 * LoadNewVipDisplayBottomAdEvent.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdFactory
import com.ebay.app.sponsoredAd.events.LoadNewVipDisplayBottomAdEvent
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsored.factories.SponsoredAdEventFactory

class VipDisplayBottomAdFragment : SponsoredAdFragment<LoadNewVipDisplayBottomAdEvent>() {
    override fun getAdFactory(): SponsoredAdFactory {
        return getAdFactories().getVipDisplayBottomAdFactory()
    }

    override fun getAdParamData(event: LoadSponsoredAdEvent): SponsoredAdParamData {
        // Only the event's main data is used here; its extra data is not passed on.
        return SponsoredAdEventFactory.createVipParamData(event.getData(), this.context)
    }

    override fun validEvent(event: LoadSponsoredAdEvent): Boolean {
        return event is LoadNewVipDisplayBottomAdEvent
    }
}
