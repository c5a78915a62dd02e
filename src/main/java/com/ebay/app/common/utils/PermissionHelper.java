/*
 * Each method passes its arguments straight to the AndroidX compat helpers, which handle older
 * platform versions, so the static calls sit behind an instance.
 */
package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** The platform's runtime-permission calls, behind one object PermissionsChecker can be given. */
public class PermissionHelper {
    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer comes later to the activity's onRequestPermissionsResult with this request
        // code.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
