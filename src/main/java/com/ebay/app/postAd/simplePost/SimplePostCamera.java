/*
 * Runs a Camera2 preview and still capture for the camera-first post. Opening the camera,
 * configuring the session and delivering images all run on backgroundHandler, which exists only
 * between resume and pause. openCamera picks a camera and sets up the JPEG ImageReader and the
 * view's ratio. The device's onOpened starts a session that holds both the preview surface and the
 * reader's surface. takePicture stops the preview and captures into the reader. The listener gets
 * the image and resetPreview restarts the preview. closeCamera releases the session, the device
 * and the reader.
 */
package com.ebay.app.postAd.simplePost;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;

import java.util.Arrays;
import java.util.Collections;

/**
 * The camera of the camera-first post (Camera2): the back camera's preview on the texture view and,
 * on takePicture, a still JPEG handed to the listener. A device without a camera, or one that
 * can't be opened, is reported as the camera error.
 */
public class SimplePostCamera {

    public interface CameraListener {
        void onImageCaptured(Image image);

        void showCameraError();
    }

    private final AutoFitTextureView textureView;
    private final CameraListener listener;
    /**
     * These fields are made in resume and cleared in pause; calls made outside that window get a
     * null handler.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private ImageReader imageReader;
    private Size previewSize;

    public SimplePostCamera(AutoFitTextureView textureView, CameraListener listener) {
        this.textureView = textureView;
        this.listener = listener;
    }

    /** Starts the thread the camera works on. */
    public void resume() {
        backgroundThread = new HandlerThread("SimplePostCamera");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    public void pause() {
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    /** Opens the back camera (else the first) for a preview of the given size. */
    public void openCamera(int width, int height) {
        // A second call while a device is open does nothing; closeCamera clears the device so the
        // camera can be opened again.
        if (cameraDevice != null) {
            return;
        }
        CameraManager manager = (CameraManager) textureView.getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = null;
            // The first id is a fallback and any back-facing id replaces it, so the last
            // back-facing camera wins. For ids 1 (front), 2 (back) and 3 (back), the loop ends on
            // 3. For id 1 (front) alone it ends on 1.
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                    cameraId = id;
                }
            }
            if (cameraId == null) {
                listener.showCameraError();
                return;
            }
            StreamConfigurationMap map = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // The largest JPEG size is picked by SimplePostActivity's comparator. With no JPEG
            // sizes listed, the requested view size stands in, each side at least 1.
            Size largest = map != null && map.getOutputSizes(ImageFormat.JPEG) != null && map.getOutputSizes(ImageFormat.JPEG).length > 0
                    ? Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new SimplePostActivity.SizeComparator())
                    : new Size(Math.max(width, 1), Math.max(height, 1));
            // The reader holds at most two images at once, so each delivered image must be closed
            // before more can arrive.
            imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(reader -> {
                Image image = reader.acquireNextImage();
                if (image != null) {
                    listener.onImageCaptured(image);
                }
            }, backgroundHandler);
            // The preview uses the view's size, clamped to at least 1×1, and not the capture size.
            previewSize = new Size(Math.max(width, 1), Math.max(height, 1));
            // Width and height are passed swapped, so a 4032×3024 capture gives the view a
            // 3024:4032 ratio, taller than wide.
            textureView.setAspectRatio(largest.getHeight(), largest.getWidth());
            // Opening is asynchronous; the outcome arrives at stateCallback on the background
            // handler.
            manager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            listener.showCameraError();
        }
    }

    /**
     * onOpened keeps the device and starts the session. A disconnect closes the device quietly,
     * while an error closes it and also reports a camera error.
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            cameraDevice = camera;
            startPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            cameraDevice = null;
            listener.showCameraError();
        }
    };

    private void startPreviewSession() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // Without an opened device or an available SurfaceTexture, no session is made.
        if (cameraDevice == null || texture == null) {
            return;
        }
        // The buffer size is set before the Surface is created so preview frames come at
        // previewSize.
        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        final Surface surface = new Surface(texture);
        try {
            // The reader's surface must be part of the session for takePicture to target it later.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    session = captureSession;
                    resetPreview();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    listener.showCameraError();
                }
            }, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            listener.showCameraError();
        }
    }

    /** Shows the live preview again (after a picture was taken). */
    public void resetPreview() {
        // Does nothing until a session is configured and the device is open.
        if (session == null || cameraDevice == null) {
            return;
        }
        try {
            CaptureRequest.Builder preview = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // A new Surface is made on the view's texture each time the preview restarts.
            preview.addTarget(new Surface(textureView.getSurfaceTexture()));
            preview.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // The repeating request keeps preview frames coming with continuous autofocus until
            // takePicture stops it.
            session.setRepeatingRequest(preview.build(), null, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            listener.showCameraError();
        }
    }

    /** Takes a still picture; it arrives at the listener's onImageCaptured. */
    public void takePicture() {
        // Taking a picture before the session is ready is reported as a camera error instead of
        // being queued.
        if (session == null || cameraDevice == null) {
            listener.showCameraError();
            return;
        }
        try {
            CaptureRequest.Builder capture = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            capture.addTarget(imageReader.getSurface());
            // The repeating preview stops first, so the view stays frozen until resetPreview runs
            // again.
            session.stopRepeating();
            session.capture(capture.build(), null, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            listener.showCameraError();
        }
    }

    /**
     * Only stored; the new size takes effect at the next startPreviewSession, when the buffer size
     * is set.
     */
    public void updatePreviewSize(int width, int height) {
        previewSize = new Size(Math.max(width, 1), Math.max(height, 1));
    }

    /**
     * Each resource is closed and nulled, so the method can be called repeatedly and a later
     * openCamera starts fresh.
     */
    public void closeCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }
}
