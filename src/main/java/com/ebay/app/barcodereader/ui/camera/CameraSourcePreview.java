/*
 * Shows the camera preview on a SurfaceView and starts the camera source only once two things
 * hold, a start was requested and the surface exists, in whichever order they happen. start()
 * records the source and overlay and then tries; surfaceCreated marks the surface usable and tries
 * again. Both paths meet in startIfReady, which runs the camera once and then tells the overlay
 * the preview's size and the camera's facing. stop() cancels a pending request, and release()
 * frees the source and drops it, so a later start needs a new one.
 */
package com.ebay.app.barcodereader.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/** The camera preview of the barcode scanner: a surface the camera source draws on, under the overlay. */
public class CameraSourcePreview extends FrameLayout {
    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;
    /**
     * Cleared once the camera runs or stop is called, so a surface recreated later does not
     * restart the camera by itself.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    // When the surface appears after start was called, this is the point where the
                    // camera actually starts; the callback cannot throw, so a failure can only be
                    // logged.
                    startIfReady();
                } catch (IOException e) {
                    Log.e("CameraSourcePreview", "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Without a surface startIfReady returns early, so a request made now waits until
                // the surface is created again.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    /** Starts the camera on the surface once it exists; the overlay learns the preview's size and the camera's side. */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        startRequested = true;
        startIfReady();
    }

    private void startIfReady() throws IOException {
        if (!startRequested || !surfaceAvailable || cameraSource == null) {
            return;
        }
        cameraSource.start(surfaceView.getHolder());
        // Reached only if cameraSource.start returned; when it throws, the request stays set and
        // the next surfaceCreated tries again.
        startRequested = false;
        Size size = cameraSource.getPreviewSize();
        if (overlay != null && size != null) {
            // Width takes the smaller side and height the larger, so a 1280x720 preview is
            // reported as 720 by 1280 whatever order the camera gives.
            overlay.setCameraInfo(Math.min(size.getWidth(), size.getHeight()), Math.max(size.getWidth(), size.getHeight()),
                    cameraSource.getCameraFacing());
            overlay.clear();
        }
    }

    public void stop() {
        startRequested = false;
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            // Dropped so later stop and release calls do nothing and startIfReady refuses until
            // start supplies a new source.
            cameraSource = null;
        }
    }
}
