package com.ebay.app.p2p.events;

/** The chosen funding option is shown; the review screen scrolls to it. */
public class RefreshFundingEvent {
}
