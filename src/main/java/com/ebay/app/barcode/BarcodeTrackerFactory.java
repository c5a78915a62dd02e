/*
 * The detector's MultiProcessor calls create once for each newly detected barcode. Each tracker
 * gets a fresh graphic on the shared overlay, along with the shared callback.
 */
package com.ebay.app.barcode;

import android.content.Context;

import com.ebay.app.barcodereader.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/** Makes a tracker, with its graphic on the overlay, for each barcode the detector finds. */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeTracker.Callback callback;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> overlay, Context context, BarcodeTracker.Callback callback) {
        this.overlay = overlay;
        this.callback = callback;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // A new BarcodeGraphic per barcode, so several barcodes on screen each get their own
        // frame.
        return new BarcodeTracker(overlay, new BarcodeGraphic(overlay), callback);
    }
}
