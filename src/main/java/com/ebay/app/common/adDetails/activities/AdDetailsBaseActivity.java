package com.ebay.app.common.adDetails.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.adDetails.AdDetailsRequester;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.fragments.dialogs.DialogListeners;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.repositories.AdRepository;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the ad details screens: the ad (its "ad" argument, or the one at "position" of the
 * screen's repository), shown at once and again when its full details arrive.
 */
public abstract class AdDetailsBaseActivity extends BaseActivity implements DialogListeners.DialogClickListener {
    protected Ad mAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initAdFromArgumentsOrFinish();
        super.onCreate(savedInstanceState);
        if (mAd != null) {
            // the last ad shown stays sticky for the views that register later; a new screen drops it
            EventBus.getDefault().removeStickyEvent(AdLoadedEvent.class);
            refreshAd();
            requestAdDetails(mAd, new AdDetailsRequester.AdDetailsCallback() {
                @Override
                public void onAdDetailsLoaded(Ad ad) {
                    if (ad != null && !isFinishing()) {
                        mAd = ad;
                        refreshAd();
                        EventBus.getDefault().postSticky(new AdLoadedEvent(ad, getPageType()));
                    }
                }

                @Override
                public void onAdDetailsError(ApiError error) {
                }
            });
        }
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.ad_details_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    protected PageType getPageType() {
        return PageType.VIP;
    }

    protected String getPageName() {
        return "VIP";
    }

    protected String getGaEventCategoryForZoomImage() {
        return "VIPGallery";
    }

    protected void initAdFromArgumentsOrFinish() {
        Bundle args = getArguments();
        mAd = args.getParcelable("ad");
        if (mAd == null && args.containsKey("position") && getRepository() != null) {
            int position = args.getInt("position");
            if (position >= 0 && position < getRepository().getAds().size()) {
                mAd = getRepository().getAds().get(position);
            }
        }
        if (mAd == null) {
            finish();
        }
    }

    protected void requestAdDetails(Ad ad, AdDetailsRequester.AdDetailsCallback callback) {
        new AdDetailsRequester().request(ad, callback);
    }

    public AdRepository getRepository() {
        return null;
    }

    protected boolean showDfpAds() {
        return true;
    }

    protected boolean showAdSenseAds() {
        return true;
    }

    public boolean showSimilarAds() {
        return true;
    }

    /** Shows the ad's title, price and description. */
    public void refreshAd() {
        if (mAd == null) {
            return;
        }
        TextView title = findViewById(R.id.ad_details_title);
        TextView price = findViewById(R.id.ad_details_price);
        TextView description = findViewById(R.id.ad_details_description);
        if (title != null) title.setText(mAd.getTitle());
        if (price != null) price.setText(mAd.getPriceValue() != null ? "$" + mAd.getPriceValue() : "");
        if (description != null) description.setText(mAd.getDescription());
        invalidateOptionsMenu();
    }

    protected void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    @Override
    public void onClick(String tag, int which, Bundle dialogExtras) {
    }
}
