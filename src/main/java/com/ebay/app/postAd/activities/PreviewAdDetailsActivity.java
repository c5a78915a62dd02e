/*
 * Shows a read-only preview of the ad being posted or edited on the single ad details screen, with
 * ad placements, similar ads and menu items turned off. For new posts the ad comes from the shared
 * post ad model; for edits it comes from the editing ad or a repository lookup. It is prepared
 * before display. The post button is enabled only when "RequiredFieldsFilled" is true, a flag
 * saved and restored with the edit flag across recreation; tapping the button returns RESULT_OK
 * and closes the preview. A page view labelled for post or edit is tracked on each resume.
 */
package com.ebay.app.postAd.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.adDetails.AdDetailsRequester;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.PostAdInitializer;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.postAd.transmission.PostAdTracker;
import com.ebay.app.postAd.views.PostAdBottomButtonBar;
import com.ebay.elnelix.ca.R;

import com.ebay.app.common.utils.StringUtils;

/**
 * Activity for the preview page.
 */
public class PreviewAdDetailsActivity extends SingleAdDetailsActivity {

    /**
     * Set from the arguments in onCreate and from saved state on restore; false when neither holds
     * it.
     */
    private boolean requiredFieldsFilled = false;
    private boolean isEditAd = false;

    @Override
    protected void initAdFromArgumentsOrFinish() {
        Bundle args = getArguments();
        if (args != null) {
            String adId = args.getString("adId=");
            // A local value is used here; the field of the same name is set separately in onCreate
            // and on restore.
            boolean isEditAd = args.getBoolean("IsEditAd", false);
            // An edit with no id falls back to the post model. For example, IsEditAd true with a
            // null adId uses PostAdModel's ad.
            if (!isEditAd || StringUtils.isNullOrEmpty(adId)) {
                mAd = PostAdModel.getInstance().getAd();
            } else {
                mAd = MyAdsRepository.getInstance().getEditingAd();
                // The in-memory editing ad is preferred, and the repository lookup by id is the
                // fallback.
                if (mAd == null) {
                    mAd = MyAdsRepository.getInstance().getAd(adId);
                }
            }
            if (mAd != null) {
                // Only a found ad is prepared. When every source returns null, or there are no
                // arguments, the base class handles loading or finishing.
                mAd = new PostAdInitializer(getApplicationContext()).prepare(mAd);
                return;
            }
        }
        super.initAdFromArgumentsOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            requiredFieldsFilled = args.getBoolean("RequiredFieldsFilled", false);
            isEditAd = args.getBoolean("IsEditAd", false);
        }

        setupButtonBar();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Values saved in onSaveInstanceState replace those read from the arguments, and each
        // defaults to false.
        requiredFieldsFilled = savedInstanceState.getBoolean("RequiredFieldsFilled", false);
        isEditAd = savedInstanceState.getBoolean("IsEditAd", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPreview();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("RequiredFieldsFilled", requiredFieldsFilled);
        outState.putBoolean("IsEditAd", isEditAd);
    }

    @Override
    protected void requestAdDetails(Ad ad, AdDetailsRequester.AdDetailsCallback callback) {
        new AdDetailsRequester().request(ad, callback);
    }

    @Override
    protected boolean showAdSenseAds() {
        return false;
    }

    @Override
    protected boolean showDfpAds() {
        return false;
    }

    @Override
    public boolean showSimilarAds() {
        return false;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.preview_ad_details_activity;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Creates an intent for launching the preview, for an ad with all the required fields filled (mandatory attributes are set).
     *
     * @param adHash : The ad's hash to preview.
     * @param isEditAd
     *            : Edit Ads scenario.
     * @return : Returns the intent which can be used directly by an activity to launch the preview.
     */
    public static Intent createIntent(String adHash, boolean isEditAd) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("RequiredFieldsFilled", true);
        return buildIntent(bundle, adHash, isEditAd);
    }

    /**
     * Creates an intent for launching the preview, for an ad without all the required fields filled (mandatory attributes are NOT set).
     *
     * @param adHash : The ad's hash to preview.
     * @param isEditAd
     *              : Edit Ads scenario.
     * @return : Returns the intent which can be used directly by an activity to launch the preview.
     */
    public static Intent createIntentWithoutRequiredFields(String adHash, boolean isEditAd) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("RequiredFieldsFilled", false);
        return buildIntent(bundle, adHash, isEditAd);
    }

    private static Intent buildIntent(Bundle bundle, String adHash, boolean isEditAd) {
        // The id is stored under the key "adId=", which initAdFromArgumentsOrFinish reads with the
        // same spelling.
        bundle.putString("adId=", adHash);
        bundle.putBoolean("IsEditAd", isEditAd);
        Intent intent = new Intent(AppContextHolder.getContext(), PreviewAdDetailsActivity.class);
        intent.putExtra("args", bundle);
        // Names PostAdScreen as the parent for up navigation; REORDER_TO_FRONT moves an existing
        // preview to the top instead of starting another.
        intent.putExtra("ParentActivity", PostAdScreen.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    private void setupButtonBar() {
        PostAdBottomButtonBar buttonBar = findViewById(R.id.bottom_button_bar_shown);
        buttonBar.setupForPreview();
        buttonBar.setPostAdButtonClickListener(view -> {
            // RESULT_OK tells the launching activity that post was tapped on the preview.
            setResult(Activity.RESULT_OK);
            finish();
        });
        if (requiredFieldsFilled)
            buttonBar.enablePostButton();
        else
            buttonBar.disablePostButton();
    }

    private void trackPreview() {
        PostAdTracker tracker = new PostAdTracker();
        tracker.trackPageView(mAd, isEditAd ? "EditAdPreview" : "PostAdPreview");
    }
}
