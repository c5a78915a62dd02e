package com.ebay.app.userAccount.register.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.ebay.app.permissions.PermissionsChecker

/** The action of the permission snackbar: the app's settings, where the user can allow the permission; else only closes. */
class PermissionSnackbarListener(
    private val activity: Activity,
    private val openSettings: Boolean,
    private val type: PermissionsChecker.PermissionType?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (openSettings && type != null) {
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
        }
    }
}
