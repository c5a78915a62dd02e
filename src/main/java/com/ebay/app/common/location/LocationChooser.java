package com.ebay.app.common.location;

import android.app.Activity;

import com.ebay.app.permissions.PermissionsChecker;

/** Asks for the location permission, offering the rationale first where the platform wants one. */
public class LocationChooser {
    public static void requestLocationPermission(Activity activity, boolean withRationale) {
        if (withRationale) {
            PermissionsChecker.getInstance().checkPermission(activity, PermissionsChecker.PermissionType.LOCATION);
        } else {
            PermissionsChecker.getInstance().requestPermission(activity, PermissionsChecker.PermissionType.LOCATION);
        }
    }
}
