package com.ebay.app.postAd.activities;

import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.repositories.MyAdsRepository;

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

    /** The edit flow writes the ad My Ads holds: the one being edited, else the one the intent names. */
    protected Ad loadPostingAd() {
        MyAdsRepository repository = MyAdsRepository.getInstance();
        Ad ad = repository.getEditingAd();
        if (ad == null && getIntent().getStringExtra("editAdIdKey") != null) {
            ad = repository.getAd(getIntent().getStringExtra("editAdIdKey"));
            repository.setEditingAd(ad);
        }
        return ad != null ? ad : new Ad();
    }

    protected void refreshPostAd() {
        mPostingAd = loadPostingAd();
    }

    public void finishPosting() {
        finish();
    }
}
