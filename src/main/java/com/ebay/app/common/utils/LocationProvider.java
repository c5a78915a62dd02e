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

    /** Hears the position a request finds (null when the device knows none). */
    public interface LocationListener {
        void onLocationChanged(Location location);

        void onGeolocationError();

        void onLocationSettingsRequired();

        void onGpsTooSlow();
    }

    private boolean locating;

    public boolean isLocating() {
        return locating;
    }

    /** The last known position, at once; a device whose location is off is asked to turn it on. */
    public void requestLocation(android.app.Activity activity, LocationListener listener, boolean highAccuracy, boolean background) {
        if (!com.ebay.app.common.location.LocationManager.getInstance().isLocationEnabled()) {
            listener.onLocationSettingsRequired();
            return;
        }
        listener.onLocationChanged(getLastLocation());
    }

    /** A new position from the device's best enabled provider; the listener hears it once it comes. */
    @SuppressLint("MissingPermission")
    public void fetchLocationUpdate(android.app.Activity activity, final LocationListener listener, boolean highAccuracy, boolean background) {
        LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String provider = service == null ? null : service.getBestProvider(new android.location.Criteria(), true);
        if (provider == null || !PermissionsChecker.getInstance().isGranted(PermissionsChecker.PermissionType.LOCATION)) {
            listener.onGeolocationError();
            return;
        }
        locating = true;
        service.requestSingleUpdate(provider, location -> {
            locating = false;
            listener.onLocationChanged(location);
        }, android.os.Looper.getMainLooper());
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
