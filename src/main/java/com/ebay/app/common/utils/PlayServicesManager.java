/*
 * Keeps one status code from the latest check, shared by all callers through the singleton and
 * guarded by its lock; until checkStartupComplete runs, the code reads as SUCCESS, so isAvailable
 * is true before any check.
 */
package com.ebay.app.common.utils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/** Whether Google Play services are on the device, as last checked. */
public class PlayServicesManager {
    private static final PlayServicesManager sInstance = new PlayServicesManager();
    private int mStatusCode = ConnectionResult.SUCCESS;

    public static PlayServicesManager getInstance() {
        return sInstance;
    }

    public synchronized void checkStartupComplete() {
        mStatusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContextHolder.getContext());
    }

    public synchronized boolean isAvailable() {
        return mStatusCode == ConnectionResult.SUCCESS;
    }

    public synchronized int getStatusCode() {
        return mStatusCode;
    }

    public synchronized String getErrorCode() {
        // Gives the platform's text for the stored code without checking again.
        return GoogleApiAvailability.getInstance().getErrorString(mStatusCode);
    }
}
