package com.ebay.app.postAd.events;

/** The post form's views are to show the posting ad again. */
public class PostAdRefreshEvent {
}
