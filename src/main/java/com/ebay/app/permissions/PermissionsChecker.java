package com.ebay.app.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.ebay.app.common.utils.AdItem;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.PermissionHelper;

import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Set;

/**
 * A central point for all app permissions.
 */
public class PermissionsChecker {
    /**
     * All state lives in one shared instance; only its creation in getInstance takes the lock.
     */
    private static PermissionsChecker instance;
    private static final Object lock = new Object();

    //android runtime permissions only supported api level 23 and up
    private final boolean runtimePermissionsSupported = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;

    private Set<PermissionListener> listeners = new HashSet<>();

    //track permissions that have shown rationale for
    private Set<PermissionType> rationaleShown = new HashSet<>();

    //track permissions that have already been requested
    private Set<PermissionType> requestedPermissions = new HashSet<>();

    //track permissions that have already been denied.
    private Set<PermissionType> deniedPermissions = new HashSet<>();
    /**
     * Starts true, so ads with a location skip the location check until
     * setBypassLocationPermission(false) is called.
     */
    private boolean locationPermissionBypass = true;

    private PermissionHelper permissionHelper;

    public enum PermissionType {
        CAMERA,
        CONTACTS,
        LOCATION,
        PHONE,
        STORAGE;

        /**
         * Must match declaration order: requestPermission sends ordinal() as the request code and
         * onRequestPermissionsResult maps it back here, so reordering constants breaks that round
         * trip.
         */
        public static PermissionType getFromOrdinal(int ordinal) {
            switch (ordinal) {
                case 0:
                    return CAMERA;
                case 1:
                    return CONTACTS;
                case 2:
                    return LOCATION;
                case 3:
                    return PHONE;
                case 4:
                    return STORAGE;
                default:
                    throw new InvalidParameterException("Invalid ordinal for permission type :  " + ordinal);
            }
        }

        @Override
        public String toString() {
            switch (this) {
                case CAMERA:
                    return android.Manifest.permission.CAMERA;
                case CONTACTS:
                    return android.Manifest.permission.GET_ACCOUNTS;
                case LOCATION:
                    return android.Manifest.permission.ACCESS_FINE_LOCATION;
                case PHONE:
                    return android.Manifest.permission.READ_PHONE_STATE;
                case STORAGE:
                    return android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            // The switch has no default, so Java requires a return after it; the five constants
            // never reach this.
            return "Unknown";
        }

    }

    /**
     * Interface presented by all listeners of PermissionChecker events
     */
    public interface PermissionListener {
        //Called when permission was granted.
        void onPermissionGranted(PermissionType permission);

        //Called when a requested permission was denied. The flag is true if a rationale was already shown or the permission was denied before.
        void onPermissionResult(PermissionType permission, boolean grantedWithoutPrompt);

        //Called when permission requires an explanation
        void onRationaleNeeded(PermissionType permissionType);
    }

    public boolean wasLocationPermissionRequested() {
        // Same file and key that markLocationPermissionRequested writes; unlike the in-memory sets
        // this survives process restarts and is false until the first location result.
        SharedPreferences preferences = AppContextHolder.getContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);
        return preferences.getBoolean("locationPermissionBeenRequested", false);
    }

    public void markLocationPermissionRequested() {
        SharedPreferences preferences = AppContextHolder.getContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("locationPermissionBeenRequested", true);
        editor.apply();
    }

    /**
     * Valid range is 0 to 4.
     */
    public boolean isValidOrdinal(int ordinal) {
        try {
            PermissionType.getFromOrdinal(ordinal);
            return true;
        } catch (InvalidParameterException ex) {
            return false;
        }
    }

    public void addListener(PermissionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PermissionListener listener) {
        listeners.remove(listener);
    }

    private void notifyGranted(PermissionType permission) {
        for (PermissionListener listener : listeners) {
            listener.onPermissionGranted(permission);
        }
    }

    private void notifyRationale(PermissionType permission) {
        for (PermissionListener listener : listeners) {
            listener.onRationaleNeeded(permission);
        }
    }

    private void notifyPermissionResult(PermissionType permission) {
        for (PermissionListener listener : listeners) {
            // The flag is true if a rationale was shown or this type was denied before; the
            // current denial is recorded only after this call, so a first denial without rationale
            // reports false.
            listener.onPermissionResult(permission, isRationaleShown(permission) || deniedPermissions.contains(permission));
        }
    }

    /**
     * Returns true if the running device supports the run time permissions model.  Which is anything with Android 6.0 or above
     */
    boolean isRuntimeSupported() {
        return runtimePermissionsSupported;
    }

    private boolean isRationaleShown(PermissionType permission) {
        return rationaleShown.contains(permission);
    }

    /**
     * Returns the location bypass flag if the ad item has a location, otherwise whether the location permission is granted.
     * @param adItem ad item
     * @return true if location may be bypassed or is granted, false otherwise
     */
    public boolean isLocationBypassed(AdItem adItem) {
        if (adItem.hasLocation()) {
            return locationPermissionBypass;
        } else {
            return isGranted(PermissionType.LOCATION);
        }
    }

    public void setBypassLocationPermission(boolean value) {
        locationPermissionBypass = value;
    }

    /**
     * check if a permission is granted
     */
    public boolean hasPermission(PermissionType permission) {
        return isGranted(permission);
    }

    public boolean isGranted(PermissionType permission) {
        // Below API 23 this is always true and the helper is never consulted.
        return !isRuntimeSupported() ||  permissionHelper.checkSelfPermission(AppContextHolder.getContext(), permission.toString()) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean wasRequested(PermissionType permission) {
        return requestedPermissions.contains(permission);
    }

    /**
     * Requests the permission at runtime, or reports it as granted on older SDK versions
     */
    public void requestPermission(Activity activity, PermissionType permissionType) {
        if (isRuntimeSupported()) {
            permissionHelper.requestPermissions(activity, new String[]{permissionType.toString()}, permissionType.ordinal());
            // Recorded in memory only, so a new process starts with an empty set.
            requestedPermissions.add(permissionType);
        } else {
            //older SDK versions automatically get all requested permissions
            notifyGranted(permissionType);
        }
    }

    private PermissionsChecker() {
        this(new PermissionHelper());
    }

    PermissionsChecker(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    /**
     * Wraps logic for checking and asking for permissions
     * @param activity the activity that is requesting the permission
     * @param permissionType permission type
     */
    public void checkPermission(Activity activity, PermissionType permissionType) {
        if (isGranted(permissionType)) {
            notifyGranted(permissionType);
        } else {
            // A rationale is offered at most once per type per instance; the next call requests
            // directly even if the platform still wants a rationale.
            if (permissionHelper.shouldShowRequestPermissionRationale(activity, permissionType.toString()) && !isRationaleShown(permissionType)) {
                rationaleShown.add(permissionType);
                notifyRationale(permissionType);
            } else {
                requestPermission(activity, permissionType);
            }
        }
    }

    public static void requestCameraPermission(final Activity activity, boolean canAccessContactDetails) {
        // Without contact detail access the rationale step is skipped and the camera permission is
        // requested directly.
        if (canAccessContactDetails){
            PermissionsChecker.getInstance().checkPermission(activity, PermissionType.CAMERA);
        } else {
            PermissionsChecker.getInstance().requestPermission(activity, PermissionType.CAMERA);
        }
    }

    private void handleLocationResult(boolean permissionGranted) {
        // Any location result, granted or not, marks the permission as requested.
        markLocationPermissionRequested();
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Throws InvalidParameterException for codes outside 0 to 4, so only results of requests
        // made through this class belong here.
        PermissionType permission = PermissionType.getFromOrdinal(requestCode);
        // Each request asks for a single permission; an empty result array, as from a cancelled
        // dialog, counts as denied.
        boolean granted = grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (permission == PermissionType.LOCATION) {
            handleLocationResult(granted);
        }

        if (granted) {
            notifyGranted(permission);
        } else {
            notifyPermissionResult(permission);
            // Added after listeners are told, so the flag in notifyPermissionResult reflects
            // earlier denials only.
            deniedPermissions.add(permission);
        }
    }

    public static PermissionsChecker getInstance() {
        // Creates the instance lazily under the lock; every later call returns the same one.
        synchronized (lock){
            if (instance == null) {
                instance = new PermissionsChecker();
            }
        }
        return instance;
    }
}
