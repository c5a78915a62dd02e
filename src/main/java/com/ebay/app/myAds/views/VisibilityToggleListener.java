/*
 * Click handler that switches the bottom sheet between expanded and collapsed.
 */
package com.ebay.app.myAds.views;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** A tap on the sheet's header opens it, or closes it when open. */
class VisibilityToggleListener implements View.OnClickListener {
    private final AdPerformanceBottomSheet mSheet;

    VisibilityToggleListener(AdPerformanceBottomSheet sheet) {
        mSheet = sheet;
    }

    @Override
    public void onClick(View v) {
        BottomSheetBehavior<AdPerformanceBottomSheet> behavior = BottomSheetBehavior.from(mSheet);
        // Only an expanded sheet collapses. Any other state, such as collapsed, dragging or
        // settling, leads to expanded.
        behavior.setState(behavior.getState() == BottomSheetBehavior.STATE_EXPANDED
                ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }
}
