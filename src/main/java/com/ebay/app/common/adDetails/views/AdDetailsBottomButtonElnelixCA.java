/*
 * Bottom action button variant that uses KijijiCABottomButtonPresenter. It adds a binding that
 * sends the user to the ad's external website. On click it records the button click, sends the
 * analytics event "R2SExternalBegin" in category "DetailsAndContact" and a VIP_CLICK_OUT count. It
 * then posts an ExternalWebsiteClickedEvent carrying the URI string.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.ebay.app.common.adDetails.AdCounter;
import com.ebay.app.common.adDetails.events.ExternalWebsiteClickedEvent;
import com.ebay.app.common.adDetails.views.presenters.BottomButtonPresenter;
import com.ebay.app.common.adDetails.views.presenters.KijijiCABottomButtonPresenter;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.AdCounterType;

import org.greenrobot.eventbus.EventBus;

public class AdDetailsBottomButtonElnelixCA extends AdDetailsBottomButton {

	public AdDetailsBottomButtonElnelixCA(Context context) {
		this(context, null);
	}

	public AdDetailsBottomButtonElnelixCA(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdDetailsBottomButtonElnelixCA(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected BottomButtonPresenter getPresenter() {
		// Creates a new presenter on every call instead of caching one.
		return new KijijiCABottomButtonPresenter(this);
	}

	public void bindExternalWebsiteClick(final Ad ad) {
		// Replaces any listener already set on the inherited bottomButton.
		bottomButton.setOnClickListener(view -> {
			AdDetailsBottomButton.trackButtonClick(ad);

			final AnalyticsTracker analyticsTracker = new AnalyticsTracker();
			analyticsTracker.setAd(ad);
			// The ad is attached before applyAdDimensions is called.
			analyticsTracker.applyAdDimensions();
			analyticsTracker.setCategory("DetailsAndContact");
			analyticsTracker.sendEvent("R2SExternalBegin");

			AdCounter adCounter = new AdCounter();
			adCounter.sendCount(AdCounterType.VIP_CLICK_OUT, ad);

			Uri externalWebsiteUri = ad.getComfreeExternalWebsiteUri();
			// All tracking runs even when the ad has no external URI; only the event post depends
			// on it.
			if (null != externalWebsiteUri) {
				EventBus.getDefault().post(new ExternalWebsiteClickedEvent(externalWebsiteUri.toString()));
			}
		});
	}
}
