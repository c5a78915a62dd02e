package com.ebay.app.barcodereader.ui.camera;

import android.content.Context;
import android.util.Size;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;

import java.io.IOException;

/**
 * Stand-in for the barcode scanner's camera source (the device's camera feeding preview frames to a
 * Mobile Vision detector). This machine has no camera: the source keeps the settings the scanner
 * asks for and starts and stops as a camera would, but sees no frames, so its detector is handed
 * nothing and no barcode is found through it.
 */
public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;

    private final Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    private Size previewSize = new Size(1600, 1024);
    private float fps = 30.0f;
    private String focusMode;
    private String flashMode;
    private boolean started;
    private float zoom = 1.0f;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            if (context == null || detector == null) {
                throw new IllegalArgumentException("A context and a detector are needed");
            }
            source = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.previewSize = new Size(width, height);
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.fps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }

    /** Opens the camera onto the preview surface (none here: no frames follow). */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        started = true;
        return this;
    }

    public void stop() {
        started = false;
    }

    public void release() {
        stop();
        detector.release();
    }

    public boolean isStarted() {
        return started;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    /** Zooms by the pinch's scale; returns the zoom level reached (1 to 4). */
    public int zoom(float scale) {
        zoom = Math.max(1.0f, Math.min(4.0f, zoom * scale));
        return Math.round(zoom);
    }
}
