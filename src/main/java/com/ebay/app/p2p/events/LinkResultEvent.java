package com.ebay.app.p2p.events;

import com.ebay.app.p2p.network.models.errors.LinkFailureResult;

/** The PayPal link attempt ended; the failure, when it failed. */
public class LinkResultEvent {
    private final LinkFailureResult mFailure;

    public LinkResultEvent(LinkFailureResult failure) {
        mFailure = failure;
    }

    public LinkFailureResult getFailure() {
        return mFailure;
    }
}
