package com.ebay.app.featurePurchase.activities;

import android.view.View;

/** Repost with bump-up: the repost order, with the bump-up, goes to the purchase flow. */
class WithBumpUpListener implements View.OnClickListener {
    private final RepostWithBumpUpActivity activity;

    WithBumpUpListener(RepostWithBumpUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRepostOrder();
        activity.finishWithFade();
    }
}
