package com.ebay.app.p2pPayments.activities;

import android.view.View;

/** The close button of the error and unlink screens. */
class CloseClickListener implements View.OnClickListener {
    private final Runnable mAction;

    CloseClickListener(P2pErrorActivity activity) {
        mAction = activity::onClose;
    }

    /** The unlink screen's close: leave it, the account stays linked. */
    CloseClickListener(P2pUnlinkStartActivity activity) {
        mAction = activity::finish;
    }

    @Override
    public void onClick(View v) {
        mAction.run();
    }
}
