package com.ebay.app.postAd.transmission;

/** Sends posts; a retried failure is taken off the failed list. */
public class PostAdTransmitter {
    public void clearFailure(PostAdEvent event) {
        PostAdTransmissionManager.getInstance().removeFailedPost(event.getKey());
    }
}
