/*
 * Base type for one performance tip about an ad. Subclasses supply string resource ids for the
 * title and description, plus a click action. This class resolves those ids into text, reports the
 * tip's priority, and sends analytics events tagged with the ad.
 */
package com.ebay.app.myAds.performanceTips;

import android.content.Context;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;

public abstract class AdPerformanceTip {

	protected enum Priority {
		HIGH,
		LOW,
	}

	protected final Ad ad;

	private final Priority priority;

	/**
	 * Tips built without an explicit priority count as HIGH, so isHighPriority() returns true for
	 * them.
	 */
	public AdPerformanceTip(Ad ad) {
		this.ad = ad;
		this.priority = Priority.HIGH;
	}

	public AdPerformanceTip(Ad theAd, Priority priority) {
		ad = theAd;
		this.priority = priority;
	}

	public abstract int getTitleResId();

	public abstract int getDescriptionResId();

	public abstract Runnable getAction(Context context);

	/**
	 * Returns null instead of throwing when no Context is given. Callers must handle a null title;
	 * getDescription behaves the same way.
	 */
	public String getTitle(Context context) {
		return context != null ? context.getString(getTitleResId()) : null;
	}

	public String getDescription(Context context) {
		return context != null ? context.getString(getDescriptionResId()) : null;
	}

	public boolean isHighPriority() {
		return this.priority == Priority.HIGH;
	}

	/**
	 * Each call builds a fresh tracker bound to this tip's ad, always on the "sVIP" page, and
	 * sends the event under the given action name.
	 */
	protected void trackEvent(String action, String label) {
		AnalyticsTracker event = new AnalyticsTracker();
		event.setAd(ad);
		event.setPage("sVIP");
		event.setLabel(label);
		event.sendEvent(action);
	}

	/**
	 * For example, "tipX" becomes "editButton=PerformanceTip;tipX".
	 */
	protected String withTrackingPrefix(String base) {
		return "editButton=PerformanceTip;" + base;
	}
}
