/*
 * Ties the shared sponsored-ad fragment to ZSRP top ads. It uses the ZSRP ad factory and builds
 * top-ad parameters from the event's search parameters and keyword.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdFactory
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsored.events.LoadNewZsrpTopAdEvent
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent
import com.ebay.app.sponsored.factories.SponsoredAdEventFactory

class ZsrpTopAdFragment : SponsoredAdFragment<LoadNewZsrpTopAdEvent>() {

	override fun getAdFactory(): SponsoredAdFactory =
		componentManager().zsrpAdFactory()


	override fun getAdParamData(event: LoadSponsoredAdEvent): SponsoredAdParamData {
		// The event is cast once and reused for both reads. The cast throws ClassCastException for
		// any event that validEvent would reject.
		val zsrpEvent = event as LoadNewZsrpTopAdEvent
		return SponsoredAdEventFactory.zsrpTopParams(zsrpEvent.getSearchParameters(), zsrpEvent.getKeyword(), context)
	}

	override fun validEvent(event: LoadSponsoredAdEvent): Boolean {
		return event is LoadNewZsrpTopAdEvent
	}

}
