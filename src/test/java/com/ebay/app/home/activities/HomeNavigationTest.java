/*
 * Drives the home screen under Robolectric against a local classifieds API server started for each
 * test. The app is launched pointed at that server, and text is entered in home's search box. The
 * intent home starts is taken from its shadow and used to build the next activity by hand. Ad
 * lists are read back from the list adapter after a wait for the server's answer. Other tests
 * cover map clusters, returning from the map to the list, a location with no ads, and the launch
 * taken when a payable ad was posted last.
 */
package com.ebay.app.home.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.search.activities.ClusterAdListActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.map.activities.MapSearchActivity;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.searchcore.map.events.MapClusterSelectedEvent;
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.login.activities.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's ways on: a keyword opens the server's matching ads (and their map's clusters the ads of
 * an area), a category's name its landing screen,
 * a posted payable ad My Ads (which asks a signed-out user to sign in).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {
    private ClassifiedsApiServer server;
    /**
     * Set only by startOnHome. The posted-ad test launches on its own and leaves it null.
     */
    private HomeActivity home;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port. Tests reach it only through getBaseUrl, so no
        // fixed port is needed.
        server = ClassifiedsApiServer.start(0);
    }

    private void startOnHome() throws Exception {
        home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
    }

    @After
    public void stopServer() {
        // Each test starts its own server, so each one is stopped here.
        server.stop();
    }

    private Intent submitSearch(String keyword) throws Exception {
        startOnHome();
        EditText box = home.findViewById(R.id.home_search_edittext);
        box.setText(keyword);
        // Calls home's editor-action handler with the search action and no KeyEvent, the way the
        // keyboard reports it.
        home.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        // Gives the search time to start its activity before the shadow's queue is read.
        StartApp.settle(200);
        // Removes the first queued start from the shadow, so a later call sees only the starts
        // that follow it.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void searchFromHomeShowsTheServersMatchingAds() throws Exception {
        Intent next = submitSearch("sofa");
        assertEquals(SearchAdListActivity.class.getName(), next.getComponent().getClassName());
        // A hardware Enter reported without an event searches as well.
        assertTrue(home.onEditorAction(home.findViewById(R.id.home_search_edittext), EditorInfo.IME_NULL, null));
        // The second search's start is a separate entry in the queue, since submitSearch already
        // consumed the first.
        StartApp.settle(200);
        assertEquals(SearchAdListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The results screen is built from the captured intent, so it gets the search parameters
        // home put there.
        Activity results = Robolectric.buildActivity(SearchAdListActivity.class, next).setup().get();
        assertEquals(List.of("Grey fabric sofa"), shownTitles(results));
    }

    @Test
    public void mapClusterOfTheResultsListsOnlyTheAdsInItsArea() throws Exception {
        Activity results = Robolectric.buildActivity(SearchAdListActivity.class, submitSearch("sofa")).setup().get();
        // The map menu item on the results screen starts the map, and its intent is again taken
        // from the shadow.
        shadowOf(results).clickMenuItem(R.id.map_view);
        Activity map = Robolectric.buildActivity(MapSearchActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();

        assertEquals(List.of("Grey fabric sofa"), clusterTitles(map, "dpz83"));   // Toronto, where the sofa is
        assertEquals(List.of(), clusterTitles(map, "c2b2q"));                     // Vancouver
    }

    @Test
    public void searchChangedOnTheMapIsTheListsSearchBackInListView() throws Exception {
        Activity results = Robolectric.buildActivity(SearchAdListActivity.class, submitSearch("sofa")).setup().get();
        shadowOf(results).clickMenuItem(R.id.map_view);
        Activity map = Robolectric.buildActivity(MapSearchActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();

        EditText box = map.findViewById(R.id.search_view);
        // The map's own search field gets a new keyword. The list-view item must then finish the
        // map and leave that keyword on the list screen below, which reloads with the laptop ad.
        box.setText("laptop");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(map).clickMenuItem(R.id.list_view);

        assertTrue(map.isFinishing());
        assertEquals(List.of("Laptop 14 inch, 16 GB"), shownTitles(results));
    }

    /** The map's tap on a cluster marker (its renderer is not part of the build), then the cluster's list. */
    private List<String> clusterTitles(Activity map, String geohash) throws Exception {
        // Posting the selection event on the default bus takes the place of the tap. The map
        // answers by starting the cluster's ad list, which is checked next.
        EventBus.getDefault().post(new MapClusterSelectedEvent(new MapMarker(geohash, 1)));
        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(ClusterAdListActivity.class.getName(), next.getComponent().getClassName());
        return shownTitles(Robolectric.buildActivity(ClusterAdListActivity.class, next).setup().get());
    }

    private static List<String> shownTitles(Activity list) throws Exception {
        // Waits for the list's ad request to be answered, since an earlier read could find the
        // adapter empty.
        StartApp.settle(1500);
        AdListRecyclerViewAdapter adapter = (AdListRecyclerViewAdapter) ((RecyclerView) list.findViewById(R.id.ad_list_recycler)).getAdapter();
        List<String> titles = new ArrayList<>();
        // Walks every adapter position rather than only the rows laid out, so titles below the
        // visible area count too.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(((Ad) adapter.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void categoryNameFromHomeOpensItsLandingScreen() throws Exception {
        // A query equal to a category's name opens that category's landing screen instead of a
        // search.
        Intent next = submitSearch("Cars & Vehicles");
        assertEquals(CategoryLandingScreenActivity.class.getName(), next.getComponent().getClassName());

        Activity landing = Robolectric.buildActivity(CategoryLandingScreenActivity.class, next).setup().get();
        StartApp.settle(500);
        // isShown also requires every ancestor to be visible, so this checks that the loaded
        // content is actually displayed.
        assertTrue(landing.findViewById(R.id.content).isShown());
    }

    @Test
    public void feedOfAPlaceWithoutAdsSaysSoRatherThanThatLoadingFailed() throws Exception {
        startOnHome();
        // The location is switched after launch. The focus callback is then invoked so home
        // reloads its feed for the new location, and the expected text is the no-ads message
        // rather than a loading error.
        LocationManager.getInstance().setLocationIds(List.of("99"));
        home.onWindowFocusChanged(true);
        StartApp.settle(1500);
        assertEquals(home.getString(R.string.no_ads_found), ((TextView) home.findViewById(R.id.home_feed_no_ads_title)).getText().toString());
    }

    @Test
    public void postedPayableAdOpensMyAdsWhichSendsSignedOutUserToLogin() throws Exception {
        // Written with commit, which is synchronous, so the value is stored before the app
        // launches and reads it.
        ApplicationProvider.getApplicationContext().getSharedPreferences("PostedAdData", Context.MODE_PRIVATE)
                .edit().putString("lastPostedPayableAdId", "1001").commit();
        // With a payable ad recorded, launch is expected to land on My Ads rather than home, so
        // the result is kept as a plain Activity.
        Activity myAds = StartApp.launch(server.getBaseUrl(), 20_000);

        assertTrue("shown: " + myAds, myAds instanceof MyAdsActivity);
        View signIn = myAds.findViewById(R.id.signInButton);
        // The user is signed out here, so My Ads shows its sign-in button.
        assertTrue("sign-in prompt shown", signIn.isShown());
        signIn.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(myAds).getNextStartedActivity().getComponent().getClassName());
    }
}
