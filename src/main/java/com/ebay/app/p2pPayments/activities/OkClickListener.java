package com.ebay.app.p2pPayments.activities;

import android.view.View;

/** The error screen's OK button: back to the screen the error came from. */
class OkClickListener implements View.OnClickListener {
    private final P2pErrorActivity mActivity;

    OkClickListener(P2pErrorActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.returnToSource();
    }
}
