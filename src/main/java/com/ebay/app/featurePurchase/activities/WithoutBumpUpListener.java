/*
 * Click handler for reposting without the bump-up: it reposts the modal's ad through
 * AdRepostHelper, with no order or payment, then closes the modal with a fade.
 */
package com.ebay.app.featurePurchase.activities;

import android.view.View;

import com.ebay.app.common.adDetails.AdRepostHelper;

/** Repost without bump-up: the ad is reposted free. */
class WithoutBumpUpListener implements View.OnClickListener {
    private final RepostWithBumpUpActivity activity;

    WithoutBumpUpListener(RepostWithBumpUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AdRepostHelper(activity.ad).repost();
        activity.finishWithFade();
    }
}
