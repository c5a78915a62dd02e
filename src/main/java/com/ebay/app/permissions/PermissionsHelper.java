package com.ebay.app.permissions;

import android.app.Activity;

import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.permissions.PermissionsChecker.PermissionType;
import com.ebay.app.userAccount.register.activities.PermissionSnackbarListener;
import com.ebay.elnelix.ca.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Tells the user why a denied permission is needed; once it was denied before, its Settings action
 * opens the app's settings, where the user can allow it.
 */
public class PermissionsHelper {

    public void handleDeniedPermission(Activity activity, PermissionType type, boolean deniedBefore) {
        int rationale = type == PermissionType.CAMERA ? R.string.camera_permission_rationale : R.string.storage_permission_rationale;
        String message = String.format(activity.getString(rationale), activity.getString(R.string.brand_name));
        Snackbar snackbar = UiUtils.makeStyledSnackbar(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.setAction(deniedBefore ? R.string.Settings : R.string.OK, new PermissionSnackbarListener(activity, deniedBefore, type));
        snackbar.show();
    }
}
