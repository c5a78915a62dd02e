/*
 * A singleton that holds the location tree. load() fetches the tree through ApiProxy, and setRoot
 * indexes every node by id; lookups, nearestLeaf and the selection reads all use that index.
 * Methods that touch the tree are synchronized on the instance. Until a load succeeds the index is
 * empty, so lookups give null and the root id falls back to "0". The search selection is read and
 * written through a new StateUtils on each call.
 */
package com.ebay.app.common.location;

import android.content.Context;
import android.os.Build;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.networking.api.errors.ApiException;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.SimpleCallback;
import com.ebay.app.common.utils.StateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The site's location tree, loaded from the API at start, and the locations the user searches in
 * (kept in StateUtils; the whole country until the user picks one).
 */
public class LocationManager {
    private static final LocationManager sInstance = new LocationManager();
    private Location mRoot;
    /**
     * Filled in pre-order: each node comes before its children. If two nodes share an id, the one
     * visited last wins.
     */
    private final Map<String, Location> mLocations = new LinkedHashMap<>();

    public static LocationManager getInstance() {
        return sInstance;
    }

    /** Loads the location tree; the callback hears the outcome on the calling thread's callback executor. */
    public void load(final SimpleCallback<Void> callback) {
        new ApiProxy().getLocationTree(null).enqueue(new ApiCallback<Location>() {
            @Override
            protected void onSuccess(Location root) {
                // The tree is set before the callback fires, so a caller that reacts to success
                // can read it at once.
                setRoot(root);
                callback.onSuccess(null);
            }

            @Override
            protected void onFail(ApiError error) {
                callback.onError(new ApiException(error));
            }
        });
    }

    synchronized void setRoot(Location root) {
        mRoot = root;
        // Clearing first keeps ids from an earlier tree out of a reload. A null root leaves the
        // index empty.
        mLocations.clear();
        if (root != null) {
            index(root);
        }
    }

    private void index(Location location) {
        mLocations.put(location.getId(), location);
        if (location.getChildren() != null) {
            for (Location child : location.getChildren()) {
                index(child);
            }
        }
    }

    /** Whether the device's location service is on. */
    public boolean isLocationEnabled() {
        Context context = AppContextHolder.getContext();
        android.location.LocationManager service = context == null ? null
                : (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // From API 28 the service is asked directly. On older versions, location counts as on if
        // either the GPS or the network provider is enabled.
        return service != null && (Build.VERSION.SDK_INT >= 28 ? service.isLocationEnabled()
                : service.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                        || service.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Starts the user at the stored search location; else at the location of the tree nearest to
     * the device's last known position; else the whole country.
     */
    public void chooseDefault() {
        // A stored selection always wins, and this method then changes nothing.
        if (!new StateUtils().getSearchLocationIds().isEmpty()) {
            return;
        }
        Location nearest = getNearestLocationToDevice();
        // If there is no device fix, no permission or no tree (nearestLeaf gives null), this falls
        // back to the root id, which is "0" when no tree is loaded.
        new StateUtils().setSearchLocationIds(nearest != null ? java.util.Collections.singletonList(nearest.getId()) : getRootLocationIds());
    }

    /** The location of the tree nearest to the device's last known position; null without one (or without permission). */
    @android.annotation.SuppressLint("MissingPermission")
    public Location getNearestLocationToDevice() {
        Location nearest = null;
        Context context = AppContextHolder.getContext();
        android.location.LocationManager service = context == null ? null
                : (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location device = null;
        if (service != null && com.ebay.app.permissions.PermissionsChecker.getInstance().isGranted(
                com.ebay.app.permissions.PermissionsChecker.PermissionType.LOCATION)) {
            // Only enabled providers are asked, and the fix with the newest getTime() is kept.
            for (String provider : service.getProviders(true)) {
                android.location.Location known = service.getLastKnownLocation(provider);
                if (known != null && (device == null || known.getTime() > device.getTime())) device = known;
            }
        }
        if (device != null) {
            nearest = nearestLeaf(device.getLatitude(), device.getLongitude());
        }
        return nearest;
    }

    /**
     * Scans every leaf (a node with no children) in index order and keeps the one with the
     * smallest straight-line distance in metres. For example, of leaves 5 km and 12 km away, the 5
     * km one wins. Because the test is a strict <, a tie keeps the earlier leaf.
     */
    synchronized Location nearestLeaf(double latitude, double longitude) {
        Location nearest = null;
        float best = Float.MAX_VALUE;
        // distanceBetween writes its result into distance[0], so one array is reused across the
        // loop.
        float[] distance = new float[1];
        for (Location location : mLocations.values()) {
            if (location.getChildren() == null || location.getChildren().isEmpty()) {
                android.location.Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
                if (distance[0] < best) {
                    best = distance[0];
                    nearest = location;
                }
            }
        }
        return nearest;
    }

    /**
     * Like onLocationPermissionGranted, this only sets a default, so it has no effect once a
     * selection is stored.
     */
    public void updateCurrentLocation() {
        chooseDefault();
    }

    public void onLocationPermissionGranted() {
        updateCurrentLocation();
    }

    public synchronized Map<String, Location> getLocations() {
        // Returns a copied snapshot, so callers can't change the index and a later reload doesn't
        // show through.
        return Collections.unmodifiableMap(new LinkedHashMap<>(mLocations));
    }

    public synchronized Location getLocationById(String id) {
        return mLocations.get(id);
    }

    public synchronized String getRootLocationId() {
        return mRoot != null ? mRoot.getId() : "0";
    }

    public List<String> getRootLocationIds() {
        return new ArrayList<>(Collections.singletonList(getRootLocationId()));
    }

    /** The ids the user searches in; the whole country when none is stored. */
    public List<String> getLocationIds() {
        List<String> ids = new StateUtils().getSearchLocationIds();
        // A null list and an empty stored list both fall back to the root.
        return ids == null || ids.isEmpty() ? getRootLocationIds() : ids;
    }

    public void setLocationIds(List<String> locationIds) {
        // A null or empty list is ignored, so the previous selection stays and can't be cleared
        // this way.
        if (locationIds != null && !locationIds.isEmpty()) {
            new StateUtils().setSearchLocationIds(locationIds);
        }
    }

    public void setLocation(List<String> locationIds, String distance) {
        setLocationIds(locationIds);
        // The distance is stored even when the ids were ignored.
        new StateUtils().setSearchDistance(distance);
    }

    /** The whole country. */
    public static Location getRootLocation() {
        return sInstance.mRoot;
    }

    /** The locations the user searches in. */
    public synchronized List<Location> getSelectedLocations() {
        List<Location> selected = new ArrayList<>();
        // Ids the index doesn't hold, such as any id before a load, are dropped. The result can
        // therefore be shorter than the ids, or empty.
        for (String id : getLocationIds()) {
            Location location = mLocations.get(id);
            if (location != null) {
                selected.add(location);
            }
        }
        return selected;
    }

    /** The locations the user searches in from now on. */
    public void setSelectedLocations(List<Location> locations) {
        List<String> ids = new ArrayList<>();
        // Null entries are skipped. If every entry is null, the empty list is ignored and the old
        // selection stays.
        for (Location location : locations) {
            if (location != null) {
                ids.add(location.getId());
            }
        }
        setLocationIds(ids);
    }

    public void updateSearchLocation(List<String> locationIds, String distance) {
        setLocation(locationIds, distance);
    }

    public synchronized List<String> getLocationNames(List<String> locationIds) {
        List<String> names = new ArrayList<>();
        for (String id : locationIds) {
            Location location = mLocations.get(id);
            // An unknown id gives "", so the names line up index by index with the ids.
            names.add(location != null ? location.getName() : "");
        }
        return names;
    }

    public void addLocationParameters(Map<String, String> params, boolean onlyIfMissing) {
        addLocationParams(params, onlyIfMissing);
    }

    /** Adds the search's location to request params, unless they already name one. */
    public void addLocationParams(Map<String, String> params, boolean onlyIfMissing) {
        // With onlyIfMissing, either a "locationId" or a "latitude" key already present leaves
        // params untouched. Only the first id is sent: ids ["12","34"] give locationId=12.
        if (!onlyIfMissing || (!params.containsKey("locationId") && !params.containsKey("latitude"))) {
            List<String> ids = getLocationIds();
            if (!ids.isEmpty()) {
                params.put("locationId", ids.get(0));
            }
        }
    }
}
