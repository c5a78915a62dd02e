package com.ebay.app.myAds.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Updates My Ads' fab once the checkout bar has slid in or out. */
class BottomBarAnimationListener extends AnimatorListenerAdapter {
    private final MyAdsActivity mActivity;

    BottomBarAnimationListener(MyAdsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mActivity.getRootView().requestLayout();
    }
}
