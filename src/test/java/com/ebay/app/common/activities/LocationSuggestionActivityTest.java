/*
 * Drives the location picker from the Home screen StartApp launches against a local
 * ClassifiedsApiServer. openPicker clicks Home's location header and builds the
 * LocationSuggestionActivity that click started. rows reads the suggestion names after list has
 * laid out the picker's RecyclerView. search types a keyword into Home's search box and returns
 * the result titles. One test types places, picks Toronto, and hands the picker's result back to
 * Home by hand before checking Home and the recent list. The other fakes a GPS fix and checks the
 * location id the picker returns.
 */
package com.ebay.app.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.homefeed.adapters.HomeFeedAdapter;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ebay.app.search.activities.SearchActivityTest.resultTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location picker Home's location header opens: a typed place shows the server's location suggestions (an
 * unknown one none), "use my location" picks the place of the device's position; the picked location becomes the
 * app's location (Home's header names it, the next search keeps to it) and one of the recent locations.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSuggestionActivityTest {
    private ClassifiedsApiServer server;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        server = ClassifiedsApiServer.start(0);
        // launch's result is cast to HomeActivity, so the app must come to rest on Home.
        home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity openPicker() throws Exception {
        home.findViewById(R.id.home_feed_location_text).performClick();
        // Lets the click's work run before the started intent is read.
        StartApp.settle(200);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Fails unless the header click started LocationSuggestionActivity.
        assertEquals(LocationSuggestionActivity.class.getName(), next.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(LocationSuggestionActivity.class, next).setup().get();
        // Gives the picker time to fill its initial rows before a test reads them.
        StartApp.settle(300);
        return picker;
    }

    @Test
    public void pickedPlaceBecomesTheAppsLocationForHomeAndTheNextSearch() throws Exception {
        // Before anything is picked, the header names the whole country.
        assertEquals("All of Canada", ((TextView) home.findViewById(R.id.home_feed_location_text)).getText().toString());
        Activity picker = openPicker();
        EditText field = picker.findViewById(R.id.quick_filter_edit_text);

        // A place the server does not know gives no rows and shows the no-result notice. settle
        // gives the query time to reach the server and come back.
        field.setText("Atlantis");
        StartApp.settle(1500);
        assertEquals(List.of(), rows(picker));
        assertTrue("no-result notice shown", picker.findViewById(R.id.location_no_results).isShown());

        // "Tor" matches only Toronto among the server's places.
        field.setText("Tor");
        StartApp.settle(1500);
        assertEquals(List.of("Toronto"), rows(picker));
        // Tapping the row must finish the picker with its result set.
        list(picker).getChildAt(0).performClick();
        assertTrue(picker.isFinishing());

        // Robolectric does not route a finished activity's result to its caller, so Home receives
        // the picker's result code and intent by hand.
        shadowOf(home).receiveResult(new Intent(home, LocationSuggestionActivity.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Window focus is delivered by hand, first to the header view and then to Home. The header
        // text is checked right after the header gets it.
        home.findViewById(R.id.home_feed_location_text).onWindowFocusChanged(true);
        assertEquals("Toronto", ((TextView) home.findViewById(R.id.home_feed_location_text)).getText().toString());
        home.onWindowFocusChanged(true);
        StartApp.settle(1500);
        List<String> feed = new ArrayList<>();
        // The titles come from the adapter's ads, not from drawn rows, so items below the screen
        // count too.
        for (Ad ad : ((HomeFeedAdapter) ((RecyclerView) home.findViewById(R.id.homeRecyclerView)).getAdapter()).getAds()) {
            feed.add(ad.getTitle());
        }
        assertTrue(feed.toString(), feed.contains("Grey fabric sofa") && !feed.contains("Oak dining table"));   // the feed of Toronto

        // Searches now keep to Toronto, so the laptop listed elsewhere is not found while the sofa
        // is.
        assertEquals(List.of(), search("laptop"));                     // in Ottawa
        assertEquals(List.of("Grey fabric sofa"), search("sofa"));     // in Toronto

        Activity again = openPicker();
        assertEquals(List.of("Toronto"), rows(again));                 // now a recent location, marked as the chosen one
        assertEquals(View.VISIBLE, list(again).getChildAt(0).findViewById(R.id.selected_item).getVisibility());
    }

    @Test
    public void useMyLocationPicksTheTreesPlaceNearestToTheDevice() throws Exception {
        // Robolectric's LocationManager shadow is turned on for location and GPS and given a last
        // known GPS fix stamped with the current time.
        android.location.LocationManager device = (android.location.LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(device).setLocationEnabled(true);
        shadowOf(device).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(49.26);                                        // in Vancouver
        here.setLongitude(-123.1);
        here.setTime(System.currentTimeMillis());
        shadowOf(device).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);

        Activity picker = openPicker();
        // Use my location reads that fix. The picker must finish with the location id "21" as the
        // locationId extra.
        picker.findViewById(R.id.gps_location).performClick();
        StartApp.settle(1000);

        assertTrue(picker.isFinishing());
        assertEquals("21", shadowOf(picker).getResultIntent().getStringExtra("locationId"));
    }

    private List<String> search(String keyword) throws Exception {
        EditText box = home.findViewById(R.id.home_search_edittext);
        box.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        home.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        StartApp.settle(200);
        // Searching starts the results screen, and resultTitles builds it from the started intent
        // and returns its ad titles.
        return resultTitles(SearchAdListActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private static RecyclerView list(Activity picker) {
        // The suggestion container holds other children besides the list, so the first
        // RecyclerView child is taken.
        ViewGroup suggestions = picker.findViewById(R.id.location_search_suggestions);
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            if (suggestions.getChildAt(i) instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) suggestions.getChildAt(i);
                // RecyclerView creates row views only during layout, so the list is measured 1080
                // wide and at most 1600 tall and then laid out. Without this it would have no
                // children to read.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                return list;
            }
        }
        throw new AssertionError("no suggestion list");
    }

    private static List<String> rows(Activity picker) {
        RecyclerView list = list(picker);
        List<String> names = new ArrayList<>();
        // Only rows created by that layout are counted, so rows that do not fit in 1600 are left
        // out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.keyword)).getText().toString());
        }
        return names;
    }
}
