/*
 * Full-screen image viewer for an ad. createIntent packs into a bundle under "args" the ad, the
 * starting image position, the search query, the category and location ids, the analytics page
 * name, and two flags saying whether the caller was the my-ads details screen or the preview
 * screen. getInitialFragment passes that bundle to a ZoomImageFragment. getQuery, getGaPageName
 * and getSponsoredAd read values back from the same arguments.
 */
package com.ebay.app.common.adDetails.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.core.fragments.ZoomImageFragment;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.postAd.activities.PreviewAdDetailsActivity;
import ca.elnelix.liberty.SponsoredAdPlacement;
import com.ebay.app.sponsoredAd.models.DfpParamData;
import com.ebay.elnelix.ca.R;

public class ZoomImageActivity extends BaseActivity {

    /**
     * Reads the "q" value that createIntent stored.
     */
    private String getQuery(){
        return getArguments().getString("q");
    }
    /**
     * Creates the intent to start ZoomImageActivity with the required arguments.
     *
     * @param context The activity starting this screen.
     * @param ad The ad that holds the images.
     * @param query Current search query.
     * @param categoryId Category Id.
     * @param locationId location Id
     * @param position The initial image position.
     * @param gaPageName The page name used for analytics.
     * @return The newly created intent.
     */
    public static Intent createIntent(Activity context, Ad ad, String query, String categoryId, String locationId, int position, String gaPageName) {
        Bundle b = new Bundle();
        b.putParcelable("currentAd", ad);
        b.putInt("position", position);
        b.putString("q", query);
        b.putString("categoryId", categoryId);
        b.putString("locationId", locationId);
        // Both flags come from the caller's runtime type. A MyAdsAdDetailsActivity caller gives
        // FromMyAds true and FromVipPreview false, and any other unrelated activity gives both
        // false.
        b.putBoolean("FromMyAds", context instanceof MyAdsAdDetailsActivity);
        b.putBoolean("FromVipPreview", context instanceof PreviewAdDetailsActivity);
        b.putString("gaPageName", gaPageName);
        
        // The passed activity is used only for the two flags; the intent itself is built with the
        // context from AppContextHolder.
        Intent intent = new Intent(AppContextHolder.getContext(), ZoomImageActivity.class);
        intent.putExtra("args", b);
        
        return  intent;
    }

    public String getGaPageName() {
        return getArguments().getString("gaPageName");
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.zoom_image_activity;
    }

    @Override
    protected void configureSupportActionBar(){
        // With no inherited toolbar, the whole action bar setup, including the title update, is
        // skipped.
        Toolbar toolbar = mActionBarToolbar;
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Each display option comes from the overridable isHomeAsUpEnabled,
                // isHomeButtonEnabled and isShowTitleEnabled hooks.
                actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
                actionBar.setHomeButtonEnabled(isHomeButtonEnabled());
                actionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());
                updateActionBarTitle();
            }
        }
    }


    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected BaseFragment getInitialFragment() {
        ZoomImageFragment fragment = new ZoomImageFragment();
        Bundle args = this.getArguments();
        if (args != null) {
            // Without arguments, the fragment is returned without any set.
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the action bar title each time the screen resumes.
        updateActionBarTitle();
    }
    
    public DfpParamData getSponsoredAd(boolean allowInlineAd){
        // Builds sponsored-ad request data for the VIP_GALLERY placement from the ad stored under
        // "currentAd", then adds the search query that createIntent stored.
        Ad currentAd = (Ad) getArguments().getParcelable("currentAd");
        DfpParamData dfpParamData = new DfpParamData(SponsoredAdPlacement.VIP_GALLERY, currentAd);
        dfpParamData.setQuery(getQuery());
        return dfpParamData;
    }

}
