package com.ebay.app.barcodereader.activities;

import android.view.View;

import com.ebay.app.common.analytics.AnalyticsTracker;

/** The scanner's close button: the scan is cancelled and no barcode goes back. */
class CloseButtonClickListener implements View.OnClickListener {
    private final BarcodeCaptureActivity activity;

    CloseButtonClickListener(BarcodeCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.prepare();
        tracker.sendEvent("ScanVinCancel");
        activity.finish();
    }
}
