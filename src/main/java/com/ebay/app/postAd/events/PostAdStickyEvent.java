package com.ebay.app.postAd.events;

/** The post flow's state, kept (sticky) for the step shown next. */
public class PostAdStickyEvent {
}
