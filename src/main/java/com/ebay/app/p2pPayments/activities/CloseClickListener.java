package com.ebay.app.p2pPayments.activities;

import android.view.View;

/** The error screen's close button. */
class CloseClickListener implements View.OnClickListener {
    private final P2pErrorActivity mActivity;

    CloseClickListener(P2pErrorActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.onClose();
    }
}
