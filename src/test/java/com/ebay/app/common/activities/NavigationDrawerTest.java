/*
 * Tests and shared helpers for Home's navigation drawer. The app is launched against a local
 * ClassifiedsApiServer that is started before and stopped after each test. openDrawer clicks
 * Home's menu button and lets slide run the drawer's animation. tapDrawerItem clicks an item by
 * title, closes the drawer and returns the intent the item started; AboutPagesTest reuses it to
 * reach About. The tests check the drawer's titles, Browse's categories and one category's ads,
 * and which screens the items open.
 */
package com.ebay.app.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.browse.activities.BrowseActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation drawer from Home: its items, Browse's categories and their ads, the screens its items open. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {
    private ClassifiedsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the drawer with Home's menu button. */
    public static ListView openDrawer(Activity home) {
        home.findViewById(R.id.home_search_icon).performClick();
        DrawerLayout layout = slide(home);
        ListView drawer = home.findViewById(R.id.left_drawer);
        // The drawer can only be checked as open after slide has run its frames, because it opens
        // with an animation.
        assertTrue(layout.isDrawerOpen(drawer));
        return drawer;
    }

    /** Draws the drawer's slide in or out frame by frame. */
    public static DrawerLayout slide(Activity screen) {
        DrawerLayout layout = screen.findViewById(R.id.drawer_layout);
        // 50 frames of 20 ms give the animation 1000 ms of main-looper time. Each frame,
        // computeScroll advances the drawer's settling.
        for (int frame = 0; frame < 50; frame++) {
            layout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return layout;
    }

    /** Taps the drawer's item with the title; the screen it opens. */
    public static Intent tapDrawerItem(Activity home, String title) {
        ListView drawer = openDrawer(home);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so every title can
            // be read whether or not the row is on screen.
            View item = drawer.getAdapter().getView(i, null, drawer);
            if (title.equals(((TextView) item.findViewById(R.id.drawer_item_title)).getText().toString())) {
                drawer.performItemClick(item, i, i);
                slide(home);   // the drawer closes
                return shadowOf(home).getNextStartedActivity();
            }
        }
        // An unknown title fails the test and names the title.
        throw new AssertionError("no drawer item " + title);
    }

    @Test
    public void homesDrawerListsTheScreensAndBrowseShowsACategorysAds() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        ListView drawer = openDrawer(home);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            titles.add(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.drawer_item_title)).getText().toString());
        }
        // Only the first five titles are fixed here. Any later items are not checked.
        assertEquals(List.of("Home", "Post", "My Ads", "Browse", "Settings"), titles.subList(0, 5));

        // Position 3 is Browse in the titles above.
        drawer.performItemClick(null, 3, 3);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), next.getComponent().getClassName());
        Activity browse = Robolectric.buildActivity(BrowseActivity.class, next).setup().get();
        ListView categories = browse.findViewById(R.id.category_list);
        // Browse's row 1 must be Cars & Vehicles. Clicking that row opens the category's ad list.
        assertEquals("Cars & Vehicles", categories.getAdapter().getItem(1));

        categories.performItemClick(null, 1, 1);
        Intent ads = shadowOf(browse).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(BrowseAdListActivity.class, ads).setup().get();
        // settle lets the list's request reach the server and its reply fill the adapter.
        StartApp.settle(1500);
        AdListRecyclerViewAdapter adapter = (AdListRecyclerViewAdapter) ((RecyclerView) list.findViewById(R.id.ad_list_recycler)).getAdapter();
        // The server holds exactly one ad in that category.
        assertEquals(1, adapter.getItemCount());
        assertEquals("2015 hatchback, low mileage", ((Ad) adapter.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void itemsOpenTheirScreensFavoritesOnMyAdsFavoritesTab() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        // Each tapDrawerItem call opens the drawer again on the same Home, because the previous
        // tap closed it.
        assertEquals(SettingsActivity.class.getName(), tapDrawerItem(home, "Settings").getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), tapDrawerItem(home, "Search").getComponent().getClassName());
        assertEquals(SavedSearchActivity.class.getName(), tapDrawerItem(home, "Saved searches").getComponent().getClassName());
        // Favorites opens MyAdsActivity with its tab at position 1, the second tab, selected.
        Activity favorites = Robolectric.buildActivity(MyAdsActivity.class, tapDrawerItem(home, "Favorites")).setup().get();
        assertEquals(1, ((TabLayout) favorites.findViewById(R.id.my_ads_tabs)).getSelectedTabPosition());
    }
}
