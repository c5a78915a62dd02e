/*
 * Ties the shared sponsored-ad fragment to ZSRP display ads. It takes the ZSRP ad factory from the
 * component manager and builds display parameters from the event's position and search parameters.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdFactory
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsored.events.LoadNewZsrpDisplayAdEvent
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent
import com.ebay.app.sponsored.factories.SponsoredAdEventFactory

class ZsrpDisplayAdFragment : SponsoredAdFragment<LoadNewZsrpDisplayAdEvent>() {

	override fun getAdFactory(): SponsoredAdFactory =
		componentManager().zsrpAdFactory()


	override fun getAdParamData(event: LoadSponsoredAdEvent): SponsoredAdParamData {
		// The position is read through the base event type before the cast. The cast then throws
		// ClassCastException unless validEvent would have accepted the event.
		return SponsoredAdEventFactory.zsrpDisplayParams(event.getAdPosition(), (event as LoadNewZsrpDisplayAdEvent).getSearchParameters(), context)
	}

	override fun validEvent(event: LoadSponsoredAdEvent): Boolean {
		return event is LoadNewZsrpDisplayAdEvent
	}

}
