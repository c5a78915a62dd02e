package com.ebay.app.common.analytics;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one analytics hit (page, category, label, ad, custom dimensions) and sends it. The
 * analytics service itself is not part of this build: a hit is written to the log.
 */
public class AnalyticsTracker {
    private static final String TAG = Logger.tag(AnalyticsTracker.class);
    private static final int POSITION_DIMENSION = 1001;
    private static final int DFP_TRACKING_ID_DIMENSION = 1002;
    private String mCategory;
    private String mLabel;
    private String mPageName;
    private String mPageType;
    private Ad mAd;
    private String mEventAction;
    private String mSwipeDirection;
    private String mCardName;
    private String mCorrelationId;
    private final Map<Integer, String> mDimensions = new LinkedHashMap<>();

    public AnalyticsTracker setCategory(String category) {
        mCategory = category;
        return this;
    }

    public AnalyticsTracker setLabel(String label) {
        mLabel = label;
        return this;
    }

    /** The position of what the hit is about (e.g. a tab's index, from 1). */
    public AnalyticsTracker setPosition(int position) {
        return dimension(POSITION_DIMENSION, String.valueOf(position));
    }

    /** The tracking id of the DFP targeting of what the hit is about. */
    public AnalyticsTracker setDfpTrackingId(String trackingId) {
        return dimension(DFP_TRACKING_ID_DIMENSION, trackingId);
    }

    public AnalyticsTracker dimension(int index, String value) {
        mDimensions.put(index, value);
        return this;
    }

    public AnalyticsTracker setPageName(String pageName) {
        mPageName = pageName;
        return this;
    }

    public AnalyticsTracker setScreenName(String screenName) {
        return setPageName(screenName);
    }

    public AnalyticsTracker setPage(String page) {
        return setPageName(page);
    }

    public AnalyticsTracker setDefaultPageName() {
        return setPageName(null);
    }

    /** Starts a new hit: the dimensions of the last one are dropped. */
    public AnalyticsTracker prepare() {
        return reset();
    }

    public AnalyticsTracker setPageContext(String pageContext) {
        return setPageName(pageContext);
    }

    /** The part of the page a hit comes from. */
    public AnalyticsTracker setSection(String section) {
        return dimension(3, section);
    }

    /** How the user came to what the hit is about. */
    public AnalyticsTracker setSource(String source) {
        return dimension(4, source);
    }

    /** The ad (item) the hit is about, by id. */
    public AnalyticsTracker setItemId(String itemId) {
        return dimension(2, itemId);
    }

    public AnalyticsTracker setPageType(String pageType) {
        mPageType = pageType;
        return this;
    }

    public AnalyticsTracker setAd(Ad ad) {
        mAd = ad;
        return this;
    }

    /** Puts the ad's category and id among the dimensions of the events that follow. */
    public AnalyticsTracker applyAdDimensions() {
        if (mAd != null) {
            mDimensions.put(1, mAd.getCategoryId());
            mDimensions.put(2, mAd.getId());
        }
        return this;
    }

    public Ad getAd() {
        return mAd;
    }

    public String getCustomDimension(int index) {
        return mDimensions.get(index);
    }

    /** The name of the last event sent. */
    public String getEventName() {
        return mEventAction;
    }

    public String getPageName() {
        return mPageName;
    }

    /** The last event sent. */
    public String getEventAction() {
        return mEventAction;
    }

    public AnalyticsTracker setSwipeDirection(String swipeDirection) {
        mSwipeDirection = swipeDirection;
        return this;
    }

    public String getSwipeDirection() {
        return mSwipeDirection;
    }

    public AnalyticsTracker setCardName(String cardName) {
        mCardName = cardName;
        return this;
    }

    public String getCardName() {
        return mCardName;
    }

    public AnalyticsTracker setCorrelationId(String correlationId) {
        mCorrelationId = correlationId;
        return this;
    }

    /** The correlation id of the search the ad came from. */
    public String getCorrelationId() {
        return mCorrelationId;
    }

    /** Forgets what was set for the last hit. */
    public AnalyticsTracker reset() {
        mCategory = null;
        mLabel = null;
        mAd = null;
        mDimensions.clear();
        return this;
    }

    /** The hit's custom data (sent as its label). */
    public AnalyticsTracker setCustomData(String customData) {
        return setLabel(customData);
    }

    public void setEvent(String event) {
        send("event", event);
    }

    /** Sends the event (its action) with the category and labels set so far. */
    public void setAction(String action) {
        send("event", action);
    }

    /** Adds a label to the ones set so far. */
    public AnalyticsTracker addLabel(String label) {
        mLabel = mLabel == null ? label : mLabel + label;
        return this;
    }

    /** Starts a new hit: nothing of the last one is kept. */
    public AnalyticsTracker start() {
        return reset();
    }

    /** Adds a parameter ("name=value") to the hit's labels. */
    public AnalyticsTracker addParam(String param) {
        return addLabel(mLabel == null ? param : ";" + param);
    }

    /** Starts a hit of an event (sent with sendEvent). */
    public AnalyticsTracker createEvent() {
        return this;
    }

    public void sendEvent(String event) {
        send("event", event);
    }

    public void trackEvent(String event) {
        send("event", event);
    }

    public void trackActivation() {
        send("event", "ActivateAdSuccess");
    }

    public void timing(String name, long millis) {
        send("timing", name + "=" + millis + "ms");
    }

    public void startTrace(String name) {
        send("traceStart", name);
    }

    public void stopTrace(String name) {
        send("traceStop", name);
    }

    public void sendPageView() {
        AnalyticsHelper.setPageContext(mPageName);
        send("pageView", mPageName);
    }

    public void sendPageView(String pageName) {
        mPageName = pageName;
        sendPageView();
    }

    public void trackPage(String pageName) {
        sendPageView(pageName);
    }

    public void trackPageView(String pageName) {
        sendPageView(pageName);
    }

    public void trackScreen(String pageName) {
        sendPageView(pageName);
    }

    public AnalyticsTracker withAd(Ad ad) {
        return setAd(ad);
    }

    /** Adds the dimensions (index to value) to the hit. */
    public AnalyticsTracker withParams(Map<Integer, String> params) {
        mDimensions.putAll(params);
        return this;
    }

    public void trackScreenView(String pageName) {
        sendPageView(pageName);
    }

    private void send(String type, String name) {
        if ("event".equals(type)) {
            mEventAction = name;
        }
        Logger.d(TAG, type + " " + name + " page=" + mPageName + " pageType=" + mPageType + " category=" + mCategory
                + " label=" + mLabel + (mAd != null ? " ad=" + mAd.getId() : "") + (mDimensions.isEmpty() ? "" : " dims=" + mDimensions));
        if ("event".equals(type) || "pageView".equals(type)) {
            AdAnalyticsHelper.dispatch(this, "pageView".equals(type));
        }
    }

    /** The hit's page is the current page. */
    public AnalyticsTracker withDefaults() {
        return this;
    }

    public AnalyticsTracker withCategory(String category) {
        return setCategory(category);
    }

    public AnalyticsTracker withLabel(String label) {
        return setLabel(label);
    }

    public AnalyticsTracker withCustomDimension(Integer index, String value) {
        return dimension(index, value);
    }

    public AnalyticsTracker track(Integer index, String value) {
        return dimension(index, value);
    }

    public void screen(String pageName) {
        sendPageView(pageName);
    }
}
