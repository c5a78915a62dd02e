package com.ebay.app.p2pPayments.activities;

import android.view.View;

/** The OK button of the error screen (back to the screen the error came from) and of the unlink screen. */
class OkClickListener implements View.OnClickListener {
    private final Runnable mAction;

    OkClickListener(P2pErrorActivity activity) {
        mAction = activity::returnToSource;
    }

    /** The unlink screen's OK: unlink the PayPal account. */
    OkClickListener(P2pUnlinkStartActivity activity) {
        mAction = activity.presenter::unlink;
    }

    @Override
    public void onClick(View v) {
        mAction.run();
    }
}
