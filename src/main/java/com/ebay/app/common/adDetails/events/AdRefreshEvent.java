package com.ebay.app.common.adDetails.events;

/** The ad shown is to be loaded again. */
public class AdRefreshEvent {
}
