package com.ebay.app.postAd.events;

/** The saved draft was loaded into the post flow. */
public class PostDraftLoadedEvent {
}
