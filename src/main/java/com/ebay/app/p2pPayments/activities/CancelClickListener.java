package com.ebay.app.p2pPayments.activities;

import android.view.View;

/** The unlink screen's cancel: the account stays linked. */
class CancelClickListener implements View.OnClickListener {
    private final P2pUnlinkStartActivity mActivity;

    CancelClickListener(P2pUnlinkStartActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.presenter.cancel();
    }
}
