package com.ebay.app.postAd.transmission;

import java.util.HashMap;
import java.util.Map;

/** The posts that failed to send, by key, until the user retries or drops them. */
public class PostAdTransmissionManager {
    private static final PostAdTransmissionManager sInstance = new PostAdTransmissionManager();
    private final Map<String, PostAdEvent> mFailed = new HashMap<>();

    public static PostAdTransmissionManager getInstance() {
        return sInstance;
    }

    public synchronized void addFailedPost(PostAdEvent event) {
        mFailed.put(event.getKey(), event);
    }

    public synchronized PostAdEvent getFailedPost(String key) {
        return key == null ? null : mFailed.get(key);
    }

    synchronized void removeFailedPost(String key) {
        mFailed.remove(key);
    }
}
