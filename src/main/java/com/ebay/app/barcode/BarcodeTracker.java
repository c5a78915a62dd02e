package com.ebay.app.barcode;

import android.view.View;

import com.ebay.app.barcodereader.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Follows one barcode the detector found: its graphic shows on the overlay while it is seen, and the
 * first one found goes back to the screen that asked for a scan.
 */
public class BarcodeTracker extends Tracker<Barcode> {

    /** The scanning screen: it returns the overlay's first barcode to its caller. */
    public interface Callback {
        void returnFirstBarcode();

        View getRootView();
    }

    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphic graphic;
    private final Callback callback;

    BarcodeTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic, Callback callback) {
        this.overlay = overlay;
        this.graphic = graphic;
        this.callback = callback;
    }

    /** The detector's thread tells of a new barcode; the screen hears of it on the main thread. */
    @Override
    public void onNewItem(int id, Barcode item) {
        graphic.updateItem(item);
        overlay.addGraphic(graphic);
        callback.getRootView().post(callback::returnFirstBarcode);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        graphic.updateItem(item);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        overlay.removeGraphic(graphic);
    }

    @Override
    public void onDone() {
        overlay.removeGraphic(graphic);
    }
}
