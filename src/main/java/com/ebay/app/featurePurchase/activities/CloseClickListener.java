/*
 * Click handler that closes the repost-with-bump-up modal through its finishWithFade, without
 * reposting anything.
 */
package com.ebay.app.featurePurchase.activities;

import android.view.View;

/** Close: the modal finishes with a fade. */
class CloseClickListener implements View.OnClickListener {
    private final RepostWithBumpUpActivity activity;

    CloseClickListener(RepostWithBumpUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithFade();
    }
}
