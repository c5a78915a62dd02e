package com.ebay.app.barcodereader.activities;

import android.view.ViewTreeObserver;

/** Once the scan frame is laid out, the scanner bar sweeps between its top and bottom edges. */
class BoundsOverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final BarcodeCaptureActivity activity;

    BoundsOverlayLayoutListener(BarcodeCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.boundsOverlay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.startScannerAnimation(0, activity.boundsOverlay.getHeight());
    }
}
