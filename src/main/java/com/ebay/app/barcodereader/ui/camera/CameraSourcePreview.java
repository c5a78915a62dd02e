package com.ebay.app.barcodereader.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/** The camera preview of the barcode scanner: a surface the camera source draws on, under the overlay. */
public class CameraSourcePreview extends FrameLayout {
    private final SurfaceView surfaceView;
    private CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    /** Starts the camera on the surface; the overlay learns the preview's size and the camera's side. */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        cameraSource.start(surfaceView.getHolder());
        Size size = cameraSource.getPreviewSize();
        if (overlay != null && size != null) {
            overlay.setCameraInfo(Math.min(size.getWidth(), size.getHeight()), Math.max(size.getWidth(), size.getHeight()),
                    cameraSource.getCameraFacing());
            overlay.clear();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }
}
