/*
 * Ties the shared sponsored-ad fragment to VIP preceding-text bottom ads. It takes its ad factory
 * from the component manager and builds ad parameters from a matching load event.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdFactory
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsored.events.LoadNewVipPrecedingTextBottomAdEvent
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent
import com.ebay.app.sponsored.factories.SponsoredAdEventFactory

class VipPrecedingTextBottomAdFragment : SponsoredAdFragment<LoadNewVipPrecedingTextBottomAdEvent>() {

	override fun getAdFactory(): SponsoredAdFactory =
		componentManager().vipAdFactory()


	override fun getAdParamData(event: LoadSponsoredAdEvent): SponsoredAdParamData {
		// The cast throws ClassCastException for any other event type, so this relies on
		// validEvent having accepted the event. The ad, its position and the fragment's context,
		// which is null while detached, go to the factory.
		return SponsoredAdEventFactory.vipPrecedingTextBottomParams((event as LoadNewVipPrecedingTextBottomAdEvent).getAd(), event.getAdPosition(), context)
	}

	override fun validEvent(event: LoadSponsoredAdEvent): Boolean {
		return event is LoadNewVipPrecedingTextBottomAdEvent
	}
}
