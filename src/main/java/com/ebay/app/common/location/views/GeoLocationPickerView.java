/*
 * Button view that turns the device position into a selected location. A click, or a granted
 * permission, sets up the location provider and starts a fetch once location permission is held.
 * The result arrives in onLocationChanged, which either resolves the coordinates on a background
 * thread and posts the first matching location on the event bus, or requests a fresh update once
 * before reporting that GPS is too slow. Permission callbacks are received only while the window
 * is visible, and toasts and permission prompts appear only while the view itself is visible.
 */
package com.ebay.app.common.location.views;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.location.LocationService;
import com.ebay.app.common.location.events.LocationSelectedEvent;
import com.ebay.app.common.utils.ContextProvider;
import com.ebay.app.common.utils.ContextUtils;
import com.ebay.app.common.utils.LocationProvider;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.permissions.PermissionsChecker;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class GeoLocationPickerView extends LinearLayout implements LocationProvider.LocationListener, PermissionsChecker.PermissionListener {
    private static final String TAG = Logger.getTag(GeoLocationPickerView.class);
    /**
     * Activity resolved from the constructing context, used for the feature check and for update
     * requests.
     */
    private Activity activity;
    /**
     * Stays null until initLocationHelper finds location support, and every fetch path is skipped
     * while it is null.
     */
    private LocationProvider locationHelper;
    /**
     * Set after a null location triggers a fresh update request, so a second null result ends in
     * the too-slow message instead of another request; each new fetch clears it.
     */
    private boolean retryPending;

    public GeoLocationPickerView(Context context) {
        this(context, null);
    }

    public GeoLocationPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeoLocationPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper is initialised before the click is handled because the fetch does nothing
        // while the helper is null.
        LayoutInflater.from(context).inflate(R.layout.gps_location, this, true).findViewById(R.id.gps_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeoLocationPickerView.this.initLocationHelper();
                GeoLocationPickerView.this.onLocationButtonClicked();
            }
        });
        this.activity = ContextUtils.getActivity(context);
        // 0 is View.VISIBLE; toasts, permission requests and location lookups are all gated on
        // this view being visible.
        setVisibility(0);
    }

    public void initLocationHelper() {
        // The provider is used when the device reports the location hardware feature or the
        // context provider reports location support; otherwise the field keeps whatever it held.
        if (this.activity.getPackageManager().hasSystemFeature("android.hardware.location") || ContextProvider.getInstance().hasLocationSupport()) {
            this.locationHelper = LocationProvider.getInstance();
        }
    }

    private void startLocationFetch() {
        if (this.locationHelper != null) {
            // Clears the retry state so each fresh fetch gets exactly one retry on a null result.
            this.retryPending = false;
            this.locationHelper.requestLocation(ContextUtils.getActivity(getContext()), this, true, false);
        }
    }

    private void requestLocationUpdate() {
        Logger.d(TAG, "GeoLocationView - requestLocationUpdate()");
        if (this.locationHelper != null) {
            this.locationHelper.fetchLocationUpdate(this.activity, this, true, false);
            // The searching toast appears only while the provider reports that a lookup is active.
            if (LocationProvider.getInstance().isLocating()) {
                Toast.makeText(this.activity, getContext().getString(R.string.GPSSearching), 1).show();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 0 is View.VISIBLE: permission callbacks are registered while the window is shown and
        // dropped otherwise, so a hidden window ignores grants.
        if (visibility == 0) {
            PermissionsChecker.getInstance().addListener(this);
        } else {
            PermissionsChecker.getInstance().removeListener(this);
        }
    }

    private void onLocationButtonClicked() {
        // With permission, the tap is logged and a fetch starts; without it, permission is
        // requested only while visible, and the outcome comes back through the listener callbacks
        // below.
        if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION)) {
            new AnalyticsTracker().trackEvent("LocationUserSearch");
            startLocationFetch();
        } else if (isViewVisible()) {
            PermissionsChecker.getInstance().requestPermission(ContextUtils.getActivity(getContext()), PermissionsChecker.PermissionType.LOCATION);
        }
    }

    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType type) {
        // Creates the helper before fetching, so a grant alone is enough to start a lookup.
        initLocationHelper();
        startLocationFetch();
    }

    @Override
    public void onRationaleNeeded(PermissionsChecker.PermissionType permissionType) {
        if (isViewVisible()) {
            Toast.makeText(getContext(), getContext().getString(R.string.LocationPermissionEducationFilterDialog, new Object[]{getContext().getString(R.string.brand_name)}), 1).show();
        }
    }

    @Override
    public void onPermissionResult(PermissionsChecker.PermissionType permissionType, boolean grantedWithoutPrompt) {
        // Shows the same educational message as onRationaleNeeded whenever a result arrives while
        // visible; the grantedWithoutPrompt flag is not read.
        if (isViewVisible()) {
            Toast.makeText(getContext(), getContext().getString(R.string.LocationPermissionEducationFilterDialog, new Object[]{getContext().getString(R.string.brand_name)}), 1).show();
        }
    }

    private boolean isViewVisible() {
        return getVisibility() == 0;
    }

    @Override
    public void onLocationSettingsRequired() {
        if (isViewVisible()) {
            Toast.makeText(getContext(), String.format(getContext().getString(R.string.LocationSettingsEducation), new Object[0]), 1).show();
        }
    }

    @Override
    public void onGpsTooSlow() {
        if (isViewVisible()) {
            Toast.makeText(getContext(), R.string.GPSTooSlow, 1).show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Trace: a first null result requests an update and sets retryPending; a second null
        // clears it and shows the too-slow toast; any non-null location goes straight to the
        // lookup.
        if (location != null) {
            Logger.d(TAG, "geolocationFound()");
            onGeolocationFound(location.getLatitude(), location.getLongitude());
        } else if (this.retryPending) {
            this.retryPending = false;
            onGpsTooSlow();
        } else {
            Logger.d(TAG, "last known location was null, so requesting an update!");
            requestLocationUpdate();
            this.retryPending = true;
        }
    }

    @Override
    public void onGeolocationError() {
        Logger.d(TAG, "GeoLocationView - geolocationError()");
    }

    private void onGeolocationFound(final double latitude, final double longitude) {
        // Does nothing while hidden. The lookup runs on a new thread, off the UI thread, and only
        // the first match is posted; a null or empty result posts nothing.
        if (isViewVisible()) {
            Log.d(TAG, "geolocationFound: latitude " + latitude + " longitude " + longitude);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<com.ebay.app.common.location.models.Location> locations = LocationService.getInstance().findLocations(latitude, longitude);
                    if (locations != null && !locations.isEmpty()) {
                        EventBus.getDefault().post(new LocationSelectedEvent(locations.get(0)));
                    }
                }
            }).start();
        }
    }
}
