/*
 * Ties the shared sponsored-ad fragment to VIP text bottom ads. It uses the same VIP ad factory as
 * the preceding-text variant and differs only in the parameter builder and the event type it
 * accepts.
 */
package com.ebay.app.sponsoredAd.fragments

import com.ebay.app.sponsoredAd.definitions.SponsoredAdFactory
import com.ebay.app.sponsoredAd.models.SponsoredAdParamData
import com.ebay.app.sponsored.events.LoadNewVipTextBottomAdEvent
import com.ebay.app.sponsored.events.LoadSponsoredAdEvent
import com.ebay.app.sponsored.factories.SponsoredAdEventFactory

class VipTextBottomAdFragment : SponsoredAdFragment<LoadNewVipTextBottomAdEvent>() {

	override fun getAdFactory(): SponsoredAdFactory =
		componentManager().vipAdFactory()

	override fun getAdParamData(event: LoadSponsoredAdEvent): SponsoredAdParamData {
		// The cast throws ClassCastException for any other event, so only events that validEvent
		// accepts may reach this. The ad and position are passed on together with the context.
		return SponsoredAdEventFactory.vipTextBottomParams((event as LoadNewVipTextBottomAdEvent).getAd(), event.getAdPosition(), context)
	}

	override fun validEvent(event: LoadSponsoredAdEvent): Boolean {
		return event is LoadNewVipTextBottomAdEvent
	}

}
