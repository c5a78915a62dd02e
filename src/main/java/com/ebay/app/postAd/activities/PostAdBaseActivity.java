package com.ebay.app.postAd.activities;

import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.models.CarReportOption;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.postAd.repositories.PostAdRepository;

import java.util.ArrayList;

/** Base of the screens that post or edit an ad: the ad being written, and leaving the flow. */
public abstract class PostAdBaseActivity extends BaseActivity implements PostAdHost {
    private Ad mPostingAd;
    private CategoryPostMetadata mMetadata;
    private CarReportOption mCarReportOption;
    private final ArrayList<PurchasableFeature> mFeatures = new ArrayList<>();
    private boolean mPosted;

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

    /** A result of a screen the form's views opened themselves (the VIN scanner) goes to them as an event. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new com.ebay.app.postAd.events.BarcodeScanEvent(requestCode, resultCode, data));
    }

    /** Opens a step of the flow over the current one; back returns to it. */
    public void pushToStack(androidx.fragment.app.Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(com.ebay.app.R.id.content, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    public void finishPosting() {
        finish();
    }

    /** The form's Post button: the edit flow saves the ad it edits. */
    public void submitAd() {
        showBlockingProgressBar();
        PostAdRepository.getInstance().submit(getPostingAd(), new EditSubmitCallback(this));
    }

    @Override
    public void setPostingAd(Ad ad) {
        mPostingAd = ad;
    }

    /** The ad is posted: the flow keeps no draft of it (its screens store it no more as they close). */
    void setPosted() {
        mPosted = true;
    }

    /** The post flow keeps its ad as the draft until it is posted; the edit flow as the ad My Ads is editing. */
    @Override
    public void storePostingAd() {
        if (isEditing()) {
            MyAdsRepository.getInstance().setEditingAd(getPostingAd());
        } else if (!mPosted) {
            PostAdModel.getInstance().setAd(getPostingAd());
        }
    }

    @Override
    public void clearEditingAd() {
        MyAdsRepository.getInstance().clearEditingAd();
    }

    @Override
    public CategoryPostMetadata getMetadata() {
        return mMetadata;
    }

    @Override
    public void setMetadata(CategoryPostMetadata categoryPostMetadata) {
        mMetadata = categoryPostMetadata;
    }

    @Override
    public void setCarReportOption(CarReportOption carReportOption) {
        mCarReportOption = carReportOption;
    }

    @Override
    public CarReportOption getCarReportOption() {
        return mCarReportOption;
    }

    @Override
    public void addFeature(PurchasableFeature feature) {
        if (!mFeatures.contains(feature)) {
            mFeatures.add(feature);
        }
    }

    @Override
    public void removeFeature(PurchasableFeature feature) {
        mFeatures.remove(feature);
    }

    @Override
    public ArrayList<PurchasableFeature> getPurchasableFeatures() {
        return mFeatures;
    }
}
