package com.ebay.app.barcodereader.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ebay.app.barcode.BarcodeGraphic;
import com.ebay.app.barcode.BarcodeTracker;
import com.ebay.app.barcode.BarcodeTrackerFactory;
import com.ebay.app.barcodereader.ui.camera.CameraSource;
import com.ebay.app.barcodereader.ui.camera.CameraSourcePreview;
import com.ebay.app.barcodereader.ui.camera.GraphicOverlay;
import com.ebay.app.common.activities.BaseAppCompatActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.utils.AdItem;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.elnelix.ca.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

/**
 * Camera scanner that returns the first detected barcode and finishes. The camera source is built
 * only once the camera permission is granted.
 */
public final class BarcodeCaptureActivity extends BaseAppCompatActivity
        implements BarcodeTracker.Callback, PermissionsChecker.PermissionListener {


    private static final String LOG_TAG = "Barcode-reader";

    private Snackbar snackbar;

    // camera related
    private CameraSourcePreview preview;
    private CameraSource cameraSource;
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;
    private boolean autoFocus;
    private boolean useFlash;
    ImageView boundsOverlay;
    private ImageView scannerBar;

    /**
     * Initializes the UI and creates the scale detector.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.barcode_capture);
        setupToolbar();

        getWindow().setStatusBarColor(getColorRes(R.color.statusBarBackground));

        preview = findViewById(R.id.preview);
        graphicOverlay = (GraphicOverlay<BarcodeGraphic>) findViewById(R.id.graphicOverlay);
        scannerBar = (ImageView)findViewById(R.id.barcodeScannerBar);
        boundsOverlay = (ImageView)findViewById(R.id.barcodeBoundsOverlay);
        ViewTreeObserver viewTreeObserver = boundsOverlay.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new BoundsOverlayLayoutListener(this));

        // Check for the camera permission
        autoFocus = getIntent().getBooleanExtra("AutoFocus", false);
        // Both flags are kept in fields because the camera source may be built later, in onResume
        // or onPermissionGranted.
        useFlash = getIntent().getBooleanExtra("UseFlash", false);
        // Registered before the check below, so a grant from the request reaches
        // onPermissionGranted; it is removed again in onStop.
        PermissionsChecker.getInstance().addListener(this);
        if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.CAMERA)) {
            createCameraSource(autoFocus, useFlash);
        } else {
            PermissionsChecker.requestCameraPermission(this, false);
        }

        // onTouchEvent uses this detector, so it has to be set during onCreate.
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_close_24dp_white);
        toolbar.setNavigationOnClickListener(new CloseButtonClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause only stops the preview; the camera is released here.
        if (preview != null) {
            preview.release();
        }
    }

    @Override
    protected void onStop() {
        // The listener is added only in onCreate, so after a stop and restart no permission
        // callbacks arrive; onResume's own check picks up grants made in the meantime.
        super.onStop();
        //We no longer need to listen if permissions are changed after the Activity is closed
        PermissionsChecker.getInstance().removeListener(this);
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds the source if permission was granted while the screen was away, or if an earlier
        // start failed and cleared it.
        if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.CAMERA) && cameraSource == null) {
            createCameraSource(autoFocus, useFlash);
        }
        // Play services is checked on every resume, even when there is no camera source to start.
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (preview != null) {
            preview.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The cancel event is sent before default back handling, which still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsTracker tracker = new AnalyticsTracker();
            tracker.prepare();
            tracker.sendEvent("ScanVinCancel");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.barcode_capture_root_view);
    }

    @Override
    public void returnFirstBarcode() {
        // Only the first graphic on the overlay is considered. With none, or with no barcode in
        // it, nothing is returned and the screen stays open.
        BarcodeGraphic graphic = graphicOverlay.getFirstGraphic();
        if (graphic != null) {
            Barcode barcode = graphic.getBarcode();
            if (barcode != null) {
                Intent data = new Intent();
                data.putExtra("Barcode", barcode);
                // The result code is CommonStatusCodes.SUCCESS, not Activity.RESULT_OK, so callers
                // must compare against that constant. The barcode is under the "Barcode" extra.
                setResult(CommonStatusCodes.SUCCESS, data);
                finish();
            } else {
                Log.d(LOG_TAG, "barcode data is null");
            }
        } else {
            Log.d(LOG_TAG, "no barcode detected");
        }
    }

    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType permissionType) {
        Log.d(LOG_TAG, "onPermissionGranted: " + permissionType.toString());
        // Only CAMERA is handled. The source is built here, and startCameraSource is what starts
        // it.
        if (permissionType == PermissionsChecker.PermissionType.CAMERA) {
            createCameraSource(autoFocus, useFlash);
        }
    }


    @Override
    public void onRationaleNeeded(PermissionsChecker.PermissionType permissionType) {
        Log.d(LOG_TAG, "onShowPermissionRationale: " + permissionType.toString());
        if (permissionType == PermissionsChecker.PermissionType.CAMERA) {
            // An indefinite rationale with an OK action, because the system can still prompt for
            // the permission.
            showPermissionRationale(false, Snackbar.LENGTH_INDEFINITE);
        }
    }

    /**
     * Shows the camera permission rationale in a snackbar.
     *
     * @param showDialog Whether the snackbar action leads to the settings
     * @param length     Snackbar duration
     */
    private void showPermissionRationale(boolean showDialog, int length) {
        // The rationale string takes the brand name as its placeholder.
        String rationale = String.format(getString(R.string.vin_camera_permission_rationale), getString(R.string.brand_name));
        Snackbar tempSnackbar = ViewUtils.makeSnackbar(findViewById(R.id.barcode_capture_root_view), rationale, length);
        // When the user can only grant the permission in system settings, the action reads
        // Settings instead of OK.
        tempSnackbar.setAction((showDialog ? R.string.Settings : R.string.OK), new RationaleActionClickListener(this, showDialog));
        // Kept in a field so onStop can drop it.
        this.snackbar = tempSnackbar;
        snackbar.show();
    }

    @Override
    public void onPermissionResult(PermissionsChecker.PermissionType permissionType, boolean letUserGoToSettings) {
        Log.d(LOG_TAG, "onPermissionDenied: " + permissionType.toString() + ", letUserGoToSettings: " + letUserGoToSettings);
        if (permissionType == PermissionsChecker.PermissionType.CAMERA) {
            //Use the result of this call to decide whether or not to send the user to device's settings
            showPermissionRationale(letUserGoToSettings, Snackbar.LENGTH_INDEFINITE);
        }
    }

    /**
     * Creates the camera source with a barcode detector attached.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = getApplicationContext();

        // A barcode detector is created to track barcodes.  An associated multi-processor instance
        // is set to receive the barcode detection results, track the barcodes, and maintain
        // graphics for each barcode on screen.  The factory is used by the multi-processor to
        // create a separate tracker instance for each barcode.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay, this, this);
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());

        if (!barcodeDetector.isOperational()) {
            Log.w(LOG_TAG, "Detector dependencies are not yet available.");

            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            IntentFilter lowStorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // ACTION_DEVICE_STORAGE_LOW is sticky: registering a null receiver returns the last
            // broadcast while storage is low, and null otherwise.
            boolean hasLowStorage = registerReceiver(null, lowStorageFilter) != null;

            if (hasLowStorage) {
                ViewUtils.showToast(R.string.vin_low_storage_error, Toast.LENGTH_LONG);
                Log.w(LOG_TAG, getString(R.string.vin_low_storage_error));
            }
        }

        // Uses a higher resolution to enable the barcode detector to detect small barcodes
        // at long distances.
        CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector);
        builder.setFacing(0);
        builder.setRequestedPreviewSize(1600, 1024);
        builder.setRequestedFps(15.0f);
        builder.setFocusMode(autoFocus ? android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
        builder.setFlashMode(useFlash ? android.hardware.Camera.Parameters.FLASH_MODE_TORCH : null);

        // A non-null cameraSource means one is ready to start; startCameraSource releases and
        // nulls it if starting fails.
        cameraSource = builder.build();
    }

    private ScaleGestureDetector scaleDetector;

    /**
     * Lets the scale detector handle the touch event first; falls back to the super class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return scaleDetector.onTouchEvent(e) || super.onTouchEvent(e);
    }

    /**
     * Starts or restarts the camera source, if it exists.
     */
    private void startCameraSource() {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        // A failed Play services check shows the error dialog, but the camera start below is still
        // attempted.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        }

        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e(LOG_TAG, "Unable to start camera source.", e);
                // Released and nulled so the next onResume builds a fresh source.
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * Responds to scaling events for a gesture in progress.
         * Reported by pointer motion.
         *
         * @return Whether or not the detector should consider this event
         * as handled. If an event was not handled, the detector
         * will continue to accumulate movement until an event is
         * handled. This can be useful if an application, for example,
         * only wants to update scaling factors if the change is
         * greater than 0.01.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Returning false makes the detector keep its starting span, so the factor read in
            // onScaleEnd covers the whole gesture. Fingers moving from 200 px apart to 400 px give
            // 2.0.
            return false;
        }

        /**
         * Responds to the beginning of a scaling gesture. Reported by
         * new pointers going down.
         *
         * @return Whether or not the detector should continue recognizing
         * this gesture. For example, if a gesture is beginning
         * with a focal point outside of a region where it makes
         * sense, onScaleBegin() may return false to ignore the
         * rest of the gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * Responds to the end of a scale gesture. Reported by existing
         * pointers going up.
         * <p>
         * Once a scale has ended, ScaleGestureDetector.getFocusX()
         * and ScaleGestureDetector.getFocusY() will return focal point
         * of the pointers remaining on the screen.
         *
         * @param detector The detector reporting the event - use this to
         *                 retrieve extended info about event state.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Zoom is applied once per gesture, at its end, not continuously.
            if (cameraSource != null) {
                cameraSource.zoom(detector.getScaleFactor());
            }
        }
    }

    /**
     * Moves the scanner bar up and down between the given vertical positions.
     */
    void startScannerAnimation(float toYCoord, final float bottomYValue) {
        // Runs from toYCoord to bottomYValue and back, 2 s each way, so a full sweep takes 4 s.
        TranslateAnimation translateAnimation =
                new TranslateAnimation(
                        TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, 0.0f,
                        TranslateAnimation.ABSOLUTE, toYCoord,
                        TranslateAnimation.ABSOLUTE, bottomYValue);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        // Not started while tests run, since an endlessly repeating animation never finishes.
        if (!AdItem.getInstance().isRunningTests()) {
            scannerBar.startAnimation(translateAnimation);
        }
    }
}
