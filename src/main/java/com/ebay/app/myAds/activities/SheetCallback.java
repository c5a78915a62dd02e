/*
 * Passes each state change of the performance bottom sheet's behaviour on to the sheet view of
 * MyAdsAdDetailsActivity.
 */
package com.ebay.app.myAds.activities;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Hands the performance sheet's state changes to the sheet. */
class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final MyAdsAdDetailsActivity mActivity;

    SheetCallback(MyAdsAdDetailsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        mActivity.performanceBottomSheet.setSheetState(newState);
    }

    /**
     * Slide offsets are not passed on; only changes of state are.
     */
    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
