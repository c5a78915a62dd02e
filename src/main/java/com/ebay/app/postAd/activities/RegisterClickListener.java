/*
 * Passes the register button's click to the screen's presenter field; the clicked view is not
 * used.
 */
package com.ebay.app.postAd.activities;

import android.view.View;

/** The posting limit screen's register button. */
class RegisterClickListener implements View.OnClickListener {
    private final PostAdmarktLimitActivity mActivity;

    RegisterClickListener(PostAdmarktLimitActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.presenter.onRegisterClicked();
    }
}
