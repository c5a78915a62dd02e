/*
 * Hands the close button's click to the screen's presenter field, which decides what closing does.
 */
package com.ebay.app.postAd.activities;

import android.view.View;

/** The posting limit screen's close button. */
class CloseClickListener implements View.OnClickListener {
    private final PostAdmarktLimitActivity mActivity;

    CloseClickListener(PostAdmarktLimitActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.presenter.onCloseClicked();
    }
}
