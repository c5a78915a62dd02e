package com.ebay.app.myAds.views;

import android.content.Intent;
import android.view.View;

import com.ebay.app.myAds.activities.MyAdsActivity;

/** "See all features": back to My Ads, which offers each ad all its features. */
class SeeAllFeaturesClickListener implements View.OnClickListener {
    private final AdPerformanceRecommendedFeature mView;

    SeeAllFeaturesClickListener(AdPerformanceRecommendedFeature view) {
        mView = view;
    }

    @Override
    public void onClick(View v) {
        mView.getContext().startActivity(new Intent(mView.getContext(), MyAdsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
