/*
 * Ties the shared sponsored-ad fragment to ZSRP text ads. It uses the ZSRP ad factory and builds
 * text-ad parameters from search parameters alone, with no ad position.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdFactory
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsored.events.LoadNewZsrpTextAdEvent
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent
import com.ebay.app.sponsored.factories.SponsoredAdEventFactory

class ZsrpTextAdFragment : SponsoredAdFragment<LoadNewZsrpTextAdEvent>() {

	override fun getAdFactory(): SponsoredAdFactory =
		componentManager().zsrpAdFactory()


	override fun getAdParamData(event: LoadSponsoredAdEvent): SponsoredAdParamData {
		// There is no cast here. The search parameters are read through the base event type, so
		// any event reaching this yields parameters, and only the context is added.
		return SponsoredAdEventFactory.zsrpTextParams(event.getSearchParameters(), context)
	}

	override fun validEvent(event: LoadSponsoredAdEvent): Boolean {
		return event is LoadNewZsrpTextAdEvent
	}

}
