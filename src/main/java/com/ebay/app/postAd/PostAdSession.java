package com.ebay.app.postAd;

import com.ebay.app.postAd.models.PostAdModel;

/** A run of the post flow; ending it drops what was being written. */
public class PostAdSession {
    public void end() {
        PostAdModel.getInstance().clear();
    }
}
