package com.ebay.app.homefeed.events;

/** The home feed loaded nothing; the reason says why (a network failure, an API error, no ads). */
public class FeedEmptyEvent {
    public enum Reason {
        NO_ADS, NETWORK_ERROR, API_ERROR
    }

    private final boolean mFeedEmpty;
    private final Reason mReason;

    public FeedEmptyEvent(boolean feedEmpty, Reason reason) {
        mFeedEmpty = feedEmpty;
        mReason = reason;
    }

    public boolean isFeedEmpty() {
        return mFeedEmpty;
    }

    public Reason getReason() {
        return mReason;
    }
}
