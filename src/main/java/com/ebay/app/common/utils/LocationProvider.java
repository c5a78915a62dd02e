package com.ebay.app.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ebay.app.permissions.PermissionsChecker;

/** The device's position, as last known by any of its location providers. */
public class LocationProvider {
    private static final LocationProvider sInstance = new LocationProvider();

    public static LocationProvider getInstance() {
        return sInstance;
    }

    /** The newest position any enabled provider knows; null without the location permission or a fix. */
    @SuppressLint("MissingPermission")
    public Location getLastLocation() {
        Context context = AppContextHolder.getContext();
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (service == null || !PermissionsChecker.getInstance().isGranted(PermissionsChecker.PermissionType.LOCATION)) {
            return null;
        }
        Location last = null;
        for (String provider : service.getProviders(true)) {
            Location known = service.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
        }
        return last;
    }
}
