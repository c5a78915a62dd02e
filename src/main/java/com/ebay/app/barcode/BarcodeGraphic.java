/*
 * Draws a detected barcode's bounding box on the camera overlay as a green outline 4 pixels wide.
 * The tracker calls updateItem from the detector's thread to store the latest barcode and request
 * a redraw. draw reads that barcode each time the overlay redraws.
 */
package com.ebay.app.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ebay.app.barcodereader.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.barcode.Barcode;

/** A barcode the detector sees, drawn over the camera preview as a frame around it. */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private final Paint paint = new Paint();
    /**
     * volatile because updateItem and draw can run on different threads.
     */
    private volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
    }

    public Barcode getBarcode() {
        return barcode;
    }

    /** The barcode's latest state, redrawn. */
    void updateItem(Barcode barcode) {
        this.barcode = barcode;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local, so an update in between cannot change the barcode between the
        // checks and the drawing.
        Barcode barcode = this.barcode;
        // A barcode without corner points draws nothing.
        if (barcode == null || barcode.cornerPoints == null || barcode.cornerPoints.length == 0) {
            return;
        }
        RectF rect = new RectF(barcode.getBoundingBox());
        canvas.drawRect(translateX(rect.left), translateY(rect.top), translateX(rect.right), translateY(rect.bottom), paint);
    }
}
