package com.ebay.app.barcodereader.activities;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.ebay.app.permissions.PermissionsChecker;

/**
 * The action of the camera permission rationale: the app's system settings where only they can grant
 * it, else the permission is asked for again.
 */
class RationaleActionClickListener implements View.OnClickListener {
    private final BarcodeCaptureActivity activity;
    private final boolean openSettings;

    RationaleActionClickListener(BarcodeCaptureActivity activity, boolean openSettings) {
        this.activity = activity;
        this.openSettings = openSettings;
    }

    @Override
    public void onClick(View v) {
        if (openSettings) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        } else {
            PermissionsChecker.requestCameraPermission(activity, false);
        }
    }
}
