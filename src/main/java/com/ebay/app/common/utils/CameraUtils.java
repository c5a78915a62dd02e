package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/** Taking a photo with the device's camera app. */
public class CameraUtils {
    /** Request code of a photo capture: the result comes to onActivityResult with it. */
    public static final int REQUEST_CAPTURE = 2;

    /**
     * Asks the camera app for a photo, written to a new file of the app; the file's URI, where the
     * photo is once the result is OK, or null without a camera app.
     */
    public static Uri createCaptureUri(Activity activity) {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capture.resolveActivity(activity.getPackageManager()) == null) {
            return null;
        }
        // a content URI of the app's file provider: the camera app may write to it, and Android 7+ refuses file URIs
        Uri uri = FileProvider.getUriForFile(activity, "com.ebay.app.epsfileprovider", new File(activity.getCacheDir(), "capture-" + System.currentTimeMillis() + ".jpg"));
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(capture, REQUEST_CAPTURE);
        return uri;
    }
}
