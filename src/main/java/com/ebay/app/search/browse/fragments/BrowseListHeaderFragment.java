/*
 * Header of the browse list that shows the current location and a button to change it. Location
 * ids arrive from a LocationsChangedEvent while the fragment is registered between onStart and
 * onStop, or from the location suggestion screen's result. Each arrival rewrites the title through
 * updateLocationText. A tap on the change button picks one of three flows by configuration: the
 * suggestion screen, the radial search screen, or a LocationDialog. The radial search fields are
 * injected in onAttach, and the click subscription lives in a CompositeDisposable that is cleared
 * when the view is destroyed.
 */
package com.ebay.app.search.browse.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ebay.app.common.activities.LocationSuggestionActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.LocationDialog;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.listings.browse.events.LocationsChangedEvent;
import com.ebay.app.radialSearch.RadialSearchActivity;
import com.ebay.app.radialSearch.RadialSearchConfig;
import com.ebay.app.radialSearch.RadialSearchController;
import com.ebay.app.radialSearch.RadialSearchHelper;
import com.ebay.app.radialSearch.RadialSearchState;
import com.ebay.elnelix.ca.R;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.jakewharton.rxbinding2.view.RxView;

public class BrowseListHeaderFragment extends BaseFragment {
    /**
     * Replaced by each LocationsChangedEvent or suggestion result. updateLocationText reads its
     * size and first element.
     */
    private List<String> locationIds;

    private TextView titleView;
    private TextView titleSuffixView;


    @Inject RadialSearchConfig radialSearchConfig;
    @Inject RadialSearchState radialSearchState;
    @Inject RadialSearchHelper radialSearchLabelProvider;
    @Inject RadialSearchController radialSearchController;

    /**
     * Holds the throttled click subscription. clear() disposes it but keeps the container usable,
     * so a recreated view can add a new one.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();
    @Override
    public void onAttach(Context context) {
        // Injection happens before super.onAttach, so the injected fields are set before any later
        // callback reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    private void updateLocationText() {
        // Returns early until onCreateView has found the title views.
        if (titleView == null) {
            return;
        }

        List<Location> locations = LocationManager.getInstance().getSelectedLocations();
        // The radial label wins when radial search is enabled and has a location. Otherwise the
        // text changes only when both the id list and the selected locations are non-empty, and in
        // any other case it is left as it was.
        if (radialSearchConfig.isRadialSearchEnabled() && radialSearchState.getLocation() != null){
            titleView.setText(radialSearchLabelProvider.getLabel(30));
            titleView.requestLayout();
        }else if (locationIds.size() > 0 && locations.size() > 0){
            String hierarchy = LocationManager.getInstance().getSelectedLocations().get(0).getHierarchyString();

            // The display name comes from the first id in locationIds, while the hierarchy comes
            // from the first location the LocationManager has selected.
            final String displayString = LocationManager.getInstance().getLocationById(locationIds.get(0)).getIdName();
            runOnUiThread(() -> {
                titleView.setSelected(true);
                // With one id, the title shows the hierarchy and name and the suffix is cleared.
                // With several ids, it shows the joined display list and a count; for example,
                // three ids give the suffix "(3)".
                if (locationIds.size() == 1) {
                    ViewUtils.setLocationText(titleView, hierarchy, displayString);
                    titleSuffixView.setText("");
                } else {
                    List<String> displayLocations = ActivityUtils.toDisplayList(locationIds);
                    titleView.setText(ActivityUtils.toDisplayString(displayLocations));
                    titleSuffixView.setText(String.format("(%d)", locationIds.size()));
                }
                titleView.requestLayout();
            });
        }
    }
    private void trackLocationHeaderShown() {
        AppConfig appConfig = AppConfig.getInstance();
        if (appConfig.isLocationTrackingEnabled()) {
            StateUtils stateUtils = new StateUtils();
            stateUtils.setSearchDistance("FIVE");
        }
    }

    private void changeLocation(List<String> locations){
        // The checks run in order: an enabled suggestion screen wins over radial search, and
        // radial search also needs the fragment to be added. The dialog fallback opens at the
        // first id, so it needs a non-empty list.
        if (AppConfig.getInstance().isLocationSuggestionEnabled()) {
            Intent intent = new Intent(getContext(), LocationSuggestionActivity.class);
            intent.putExtra("nearbyLocation", false);
            startActivityForResult(intent, 22);
        }else if (isAdded() && radialSearchConfig.isRadialSearchEnabled()){
            startActivityForResult(new Intent(getContext(), RadialSearchActivity.class), 1001);
            // The controller is told after the radial screen has been started.
            radialSearchController.onRadialSearchLaunched();
        }else {
            new AnalyticsTracker().trackPage("LocationBrowse");

            LocationDialog.Builder builder = LocationDialog.newBuilder();
            builder.setLocationId(locations.get(0));
            builder.setShowCurrentLocation(false);
            builder.setCaller(BrowseListHeaderFragment.class.getName());
            LocationDialog dialog = builder.build();
            dialog.show(getActivity(), getFragmentManager(), LocationDialog.class.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the suggestion screen is handled. Its single "locationId"
        // becomes a one-element list, so the title takes the single-location branch. The parent
        // fragment, cast to BrowseAdListFragment, then searches those ids.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            locationIds = Arrays.asList(data.getStringExtra("locationId"));
            updateLocationText();
            trackLocationHeaderShown();
            ((BrowseAdListFragment) getParentFragment()).searchLocations(locationIds);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browse_list_header_fragment, container, false);
        titleView = view.findViewById(R.id.title);
        titleSuffixView = view.findViewById(R.id.title_suffix);
        Button changeLocationButton = view.findViewById(R.id.change_location);
        changeLocationButton.setAllCaps(true);
        // The click stream is only subscribed while the fragment is added. Each tap reads the
        // current ids from the LocationManager, not from the locationIds field.
        if (isAdded()){
            // Ignore repeated taps within 400 ms
            subscriptions.add(RxView.clicks(changeLocationButton)
                    .throttleFirst(400L, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(ignored -> changeLocation(LocationManager.getInstance().getLocationIds())));

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be updated in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationsChangedEvent event) {
        locationIds = event.getLocationIds();
        updateLocationText();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started, so events posted while it is
        // stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
