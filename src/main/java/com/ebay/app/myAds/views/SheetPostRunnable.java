package com.ebay.app.myAds.views;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Opens the sheet shortly after its ad arrived, unless the user closed it before. */
class SheetPostRunnable implements Runnable {
    private final AdPerformanceBottomSheet mSheet;

    SheetPostRunnable(AdPerformanceBottomSheet sheet) {
        mSheet = sheet;
    }

    @Override
    public void run() {
        if (!mSheet.userCollapsed && mSheet.isAttachedToWindow()) {
            BottomSheetBehavior.from(mSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
