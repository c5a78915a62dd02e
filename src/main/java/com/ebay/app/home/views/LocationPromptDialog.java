/*
 * Shows an AlertDialog asking whether the feed may use the location. OK posts a
 * LocationPermissionRequestEvent on the default EventBus. Every dismissal, including the one after
 * OK or Cancel, then posts a LocationPromptDismissedEvent.
 */
package com.ebay.app.home.views;

import android.app.Activity;
import android.app.AlertDialog;

import com.ebay.app.R;
import com.ebay.app.homefeed.events.LocationPermissionRequestEvent;
import com.ebay.app.homefeed.events.LocationPromptDismissedEvent;

import org.greenrobot.eventbus.EventBus;

/** Asks whether the feed may use the device's location; either answer closes it. */
public class LocationPromptDialog {
    private final Activity mActivity;

    public LocationPromptDialog(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        // A fresh dialog is built on each call. Cancel has a null listener, so it only closes the
        // dialog, and that still fires the dismiss listener.
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.location_prompt_title)
                .setMessage(R.string.location_prompt_message)
                .setPositiveButton(R.string.OK, (d, which) -> EventBus.getDefault().post(new LocationPermissionRequestEvent()))
                .setNegativeButton(R.string.Cancel, null)
                .setOnDismissListener(d -> EventBus.getDefault().post(new LocationPromptDismissedEvent()))
                .show();
    }
}
