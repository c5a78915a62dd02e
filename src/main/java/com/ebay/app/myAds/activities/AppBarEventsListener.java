package com.ebay.app.myAds.activities;

import com.ebay.app.userAccount.views.AdListUserProfileView;

/** Shows My Ads' title only while the profile header is collapsed. */
class AppBarEventsListener implements AdListUserProfileView.AppBarEventsListener {
    private final MyAdsActivity mActivity;

    AppBarEventsListener(MyAdsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onExpandedChanged(boolean expanded) {
        mActivity.setTitleAlpha(expanded ? 0 : 1);
    }
}
