package com.ebay.app.session;

import android.app.Activity;

/** When the user leaves the app through a link: the session is marked as linked out. */
public class LinkOutHandler {
    private static final LinkOutHandler sInstance = new LinkOutHandler();
    private boolean mLinkedOut;

    public static LinkOutHandler getInstance() {
        return sInstance;
    }

    public synchronized void handleLinkOut(Activity activity) {
        mLinkedOut = activity != null && activity.getIntent() != null && activity.getIntent().getBooleanExtra("isLinkedOutToMyAds", false);
    }

    public synchronized boolean isLinkedOut() {
        return mLinkedOut;
    }
}
