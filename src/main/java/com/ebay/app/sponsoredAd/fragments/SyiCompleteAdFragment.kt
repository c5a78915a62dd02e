/*
 * Loads the SYI-complete sponsored ad. It gives SponsoredAdFragment the matching factory and
 * parameter data built from the event's data and the context. validEvent rejects every event that
 * is not a LoadSyiCompletedDfpAdEvent.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdFactory
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent
import com.ebay.app.sponsoredAd.events.LoadSyiCompletedDfpAdEvent
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsored.factories.SponsoredAdEventFactory

class SyiCompleteAdFragment : SponsoredAdFragment<LoadSyiCompletedDfpAdEvent>() {
    override fun getAdFactory(): SponsoredAdFactory {
        return getAdFactories().getSyiCompleteAdFactory()
    }

    override fun getAdParamData(event: LoadSponsoredAdEvent): SponsoredAdParamData {
        // Unlike the SRP fragment, this one passes no extra data from the event.
        return SponsoredAdEventFactory.createSyiParamData(event.getData(), this.context)
    }

    override fun validEvent(event: LoadSponsoredAdEvent): Boolean {
        return event is LoadSyiCompletedDfpAdEvent
    }
}
