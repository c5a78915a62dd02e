/*
 * An AdStats view on the ad detail screen that uses its own layout and fills itself from the ad in
 * the latest AdLoadedEvent. It subscribes to the default EventBus only while its window is
 * visible. Because the subscription is sticky, re-registering delivers the last loaded ad again.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.views.ad.AdStats;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailAdStats extends AdStats {

	public AdDetailAdStats(Context context) {
		this(context, null);
	}

	public AdDetailAdStats(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdDetailAdStats(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}

	@Override
	protected int getAdStatsLayoutResId() {
		return R.layout.ad_stats;
	}

	/**
	 * Sticky, so registering after the event was posted still delivers the most recent
	 * AdLoadedEvent straight away.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AdLoadedEvent event) {
		setAd(event.getAd());
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		EventBus eventBus = EventBus.getDefault();
		if (visibility == VISIBLE) {
			// The isRegistered check keeps repeated VISIBLE callbacks from registering the same
			// subscriber twice, which greenrobot EventBus rejects with an exception.
			if (!eventBus.isRegistered(this)) {
				eventBus.register(this);
			}
		} else {
			eventBus.unregister(this);
		}
	}
}
