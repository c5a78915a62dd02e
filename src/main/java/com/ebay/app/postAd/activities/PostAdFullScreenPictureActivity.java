/*
 * Shows a full-screen picture fragment while acting as a post ad host that only reads and stores
 * the ad; the metadata, car report and feature members return null or do nothing. The posting ad
 * is read lazily into a cache, and because isEditing returns false it always comes from the shared
 * post ad model, not from the editing repository. While started it listens on the EventBus, and a
 * post ad bus event drops the cache so the next read fetches the model's ad again. Back finishes
 * the screen, and the options menu is left empty.
 */
package com.ebay.app.postAd.activities;

import android.content.Intent;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.events.PostAdBusEvent;
import com.ebay.app.postAd.fragments.PictureFullScreenFragment;
import com.ebay.app.postAd.models.CarReportOption;
import com.ebay.app.postAd.models.PostAdModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class PostAdFullScreenPictureActivity extends BaseActivity implements PostAdHost {
    /**
     * Null until the first getPostingAd call and again after each post ad bus event.
     */
    private Ad cachedAd;

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public void clearEditingAd() {
        MyAdsRepository.getInstance().clearEditingAd();
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    protected BaseFragment getInitialFragment() {
        PictureFullScreenFragment fragment = new PictureFullScreenFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }

    @Override
    public Ad getPostingAd() {
        // A null ad from the model leaves the cache null, so later calls repeat the lookup.
        if (cachedAd == null) {
            if (isEditing()) {
                cachedAd = MyAdsRepository.getInstance().getEditingAd();
            } else {
                cachedAd = PostAdModel.getInstance().getAd();
            }
        }
        return cachedAd;
    }

    @Override
    public CategoryPostMetadata getMetadata() {
        return null;
    }

    @Override
    public void setMetadata(CategoryPostMetadata categoryPostMetadata) {
    }

    @Override
    public void setPostingAd(Ad ad) {
    }

    @Override
    public void storePostingAd() {
        // Writes back the ad returned by getPostingAd, which reads it again if it is not cached.
        PostAdModel.getInstance().setAd(getPostingAd());
    }

    @Override
    public void setCarReportOption(CarReportOption carReportOption) {
    }

    @Override
    public CarReportOption getCarReportOption() {
        return null;
    }

    @Override
    public void addFeature(PurchasableFeature feature) {
    }

    @Override
    public void removeFeature(PurchasableFeature feature) {
    }

    @Override
    public ArrayList<PurchasableFeature> getPurchasableFeatures() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment is found by its class name used as a tag; if it is absent, the result is
        // dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PictureFullScreenFragment.class.getName());
        if(fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean isShowTitleEnabled() {
        return false;
    }

    @Override
    protected boolean isHomeButtonEnabled() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removes any items added elsewhere, leaving the toolbar with only the up arrow that
        // isHomeAsUpEnabled turns on.
        menu.clear();
        return true;
    }

    /** The ad being posted changed: it is read again. */
    @Subscribe
    public void onEvent(PostAdBusEvent event) {
        cachedAd = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is checked both here and in onStop, so repeated start or stop calls do not
        // make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
