/*
 * Lets the user pick a location, with the field's text driving the list. Each change cancels the
 * previous server request, then asks for suggestions when the field accepts the text or shows
 * recent locations when it is blank. Suggestions and recent entries are both resolved against
 * LocationManager, dropping ids it does not know. The choice arrives as a bus event, received only
 * between onStart and onStop, which saves it as recent and ends the screen with it as the result.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.util.Pair;

import com.ebay.app.R;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.events.LocationSelectedEvent;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestion;
import com.ebay.app.common.location.models.raw.RawCapiLocationSuggestionList;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.views.LocationSearchSuggestionsView;
import com.ebay.app.search.widgets.FullScreenLocationSearchEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Where the user picks a search location (opened for request 22): a typed place shows the server's location
 * suggestions, an empty field the recent locations and "use my location". The picked location is the result
 * ("locationId", "latitude", "longitude") and becomes a recent location.
 */
public class LocationSuggestionActivity extends BaseActivity {
    private FullScreenLocationSearchEditText searchField;
    private LocationSearchSuggestionsView suggestionsView;
    /**
     * The in-flight suggestion request, kept so the next text change can dispose of it.
     */
    private Disposable pendingSuggestions;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.location_dialog_title);
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.location_suggestion_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout, so the views below can only be looked up after it
        // returns.
        super.onCreate(savedInstanceState);
        searchField = findViewById(R.id.location_search_edit_text);
        suggestionsView = findViewById(R.id.location_search_suggestions);
        // The view gets the current search locations and distance before any list is shown.
        suggestionsView.setCurrentLocationIds(LocationManager.getInstance().getLocationIds());
        suggestionsView.setCurrentMaxDistance(new StateUtils().getSearchDistance());
        showRecentLocations();
        searchField.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onQueryChanged();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void onQueryChanged() {
        // Disposing the older request keeps a slow earlier response, e.g. for "Ber" after "Berl"
        // was typed, from overwriting newer results.
        if (pendingSuggestions != null) {
            pendingSuggestions.dispose();
        }
        if (searchField.isSearchable()) {
            pendingSuggestions = new CapiServiceProvider().getService().getLocationSuggestions(searchField.getText().trim())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> suggestionsView.updateSearchResults(toLocations(list)),
                            error -> suggestionsView.updateSearchResults(new ArrayList<>()));
            // Added to the screen's disposables so a request still running is disposed when the
            // screen is destroyed.
            addRxDisposable(pendingSuggestions);
        } else if (searchField.getText().trim().isEmpty()) {
            showRecentLocations();
        }
    }

    /** The suggested locations that the app's location tree holds. */
    private static List<Location> toLocations(RawCapiLocationSuggestionList list) {
        List<Location> locations = new ArrayList<>();
        // A response without a suggestion list yields an empty list; known suggestions keep the
        // server's order.
        if (list.getRawLocationSuggestions() != null) {
            for (RawCapiLocationSuggestion suggestion : list.getRawLocationSuggestions()) {
                Location location = LocationManager.getInstance().getLocationById(suggestion.getId());
                if (location != null) {
                    locations.add(location);
                }
            }
        }
        return locations;
    }

    /** The recent locations, each with the search distance it was picked with. */
    private void showRecentLocations() {
        List<Pair<List<Location>, String>> recent = new ArrayList<>();
        for (Pair<List<String>, String> entry : new StateUtils().getRecentLocations()) {
            List<Location> locations = new ArrayList<>();
            for (String id : entry.first) {
                Location location = LocationManager.getInstance().getLocationById(id);
                if (location != null) {
                    locations.add(location);
                }
            }
            // An entry whose ids are all unknown is dropped. For example, ids ["1","2"] with
            // distance "10", where only "1" resolves, becomes that one location with "10".
            if (!locations.isEmpty()) {
                recent.add(new Pair<>(locations, entry.second));
            }
        }
        suggestionsView.presentRecentLocations(recent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelected(LocationSelectedEvent event) {
        StateUtils stateUtils = new StateUtils();
        // Saved as a recent location before finishing, together with the search distance in use
        // now.
        stateUtils.addRecentLocation(event.getLocationIds(), stateUtils.getSearchDistance());
        setResult(RESULT_OK, new Intent()
                .putExtra("locationId", event.getLocationIds().get(0))
                .putExtra("latitude", event.getLatitude())
                .putExtra("longitude", event.getLongitude()));
        finish();
    }
}
