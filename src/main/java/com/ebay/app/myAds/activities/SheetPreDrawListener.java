/*
 * Sets the performance sheet to collapsed just before its first draw, when its layout is done.
 */
package com.ebay.app.myAds.activities;

import android.view.ViewTreeObserver;

/** Shows the performance sheet collapsed once it has been laid out. */
class SheetPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final MyAdsAdDetailsActivity mActivity;

    SheetPreDrawListener(MyAdsAdDetailsActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so this runs once; otherwise every later frame would collapse the sheet
        // again.
        mActivity.performanceBottomSheet.getViewTreeObserver().removeOnPreDrawListener(this);
        mActivity.performanceBottomSheet.setSheetState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }
}
