/*
 * Click handler for a tip's button that runs the tip's action.
 */
package com.ebay.app.myAds.views;

import android.view.View;

/** The tip's button: runs the tip's action. */
class TipActionClickListener implements View.OnClickListener {
    private final AdPerformanceGenericTips mTips;
    private final Runnable mAction;

    TipActionClickListener(AdPerformanceGenericTips tips, Runnable action) {
        mTips = tips;
        mAction = action;
    }

    @Override
    public void onClick(View v) {
        // Tips such as PendingAdTip give a null action, so a click on them does nothing.
        if (mAction != null) {
            mAction.run();
        }
    }
}
