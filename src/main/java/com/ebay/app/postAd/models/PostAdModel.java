package com.ebay.app.postAd.models;

import com.ebay.app.common.models.ad.Ad;

/** The ad being posted, kept while the user goes through the flow. */
public class PostAdModel {
    private static final PostAdModel sInstance = new PostAdModel();
    private Ad mAd = new Ad();
    private boolean mPendingChanges;

    public static PostAdModel getInstance() {
        return sInstance;
    }

    public synchronized Ad getAd() {
        return mAd;
    }

    public synchronized void setAd(Ad ad) {
        mAd = ad != null ? ad : new Ad();
        mPendingChanges = true;
    }

    public synchronized boolean hasPendingChanges() {
        return mPendingChanges;
    }

    /** Keeps the ad as the user's draft. */
    public synchronized void persist() {
        DraftAd.getInstance().saveDraft(mAd);
        mPendingChanges = false;
    }

    /** Starts anew: the ad and its draft are dropped. */
    public synchronized void clear() {
        mAd = new Ad();
        mPendingChanges = false;
        DraftAd.getInstance().clearDraft();
    }
}
