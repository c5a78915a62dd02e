package com.ebay.app.postAd.activities;

import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.models.ad.Ad;

/** Base of the screens that post or edit an ad: the ad being written, and leaving the flow. */
public abstract class PostAdBaseActivity extends BaseActivity {
    private Ad mPostingAd;

    public boolean isEditing() {
        return true;
    }

    /** The ad the flow writes: loaded once, then kept. */
    public Ad getPostingAd() {
        if (mPostingAd == null) {
            mPostingAd = loadPostingAd();
        }
        return mPostingAd;
    }

    protected Ad loadPostingAd() {
        return new Ad();
    }

    protected void refreshPostAd() {
        mPostingAd = loadPostingAd();
    }

    public void finishPosting() {
        finish();
    }

    public void showBlockingProgressBar() {
        showProgressBar();
        View root = getRootView();
        if (root != null) {
            root.setEnabled(false);
        }
    }
}
