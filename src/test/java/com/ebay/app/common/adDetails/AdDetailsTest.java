/*
 * Exercises the ad details screen under Robolectric from several entry points: search results,
 * swiping between results, a map cluster and the home feed, with a fresh local server for each
 * test. build() records every controller in the static OPENED list. After each test, @After
 * destroys those screens newest first, clears the list and stops the server. searchResults, tapAd
 * and open chain like a user session: each recorded intent becomes the next built screen. pager()
 * waits for the swipe pager to get its adapter, and post() creates ads over the server's API to
 * fill a second page of results.
 */
package com.ebay.app.common.adDetails;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.adDetails.views.AdDetailsSwipeNavViewPager;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.search.activities.ClusterAdListActivity;
import com.ebay.app.search.activities.SearchAdDetailsActivity;
import com.ebay.app.search.map.activities.MapClusterAdDetailsActivity;
import com.ebay.app.search.map.activities.MapSearchActivity;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.searchcore.map.events.MapClusterSelectedEvent;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.activities.ViewAddressLocationActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad details screen, from the start: Home, a search, a tap on one of its ads. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailsTest {
    private ClassifiedsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
    }

    @After
    public void stopServer() {
        // Screens are destroyed in reverse order of creation, so each screen goes before the one
        // it was opened from.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        // OPENED is static, so without clearing it the next test would try to destroy these
        // screens again.
        OPENED.clear();
        server.stop();
    }

    /** The screens a test opened; they close after it, as a new process's screens do not hear the old ones. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> OPENED = new java.util.ArrayList<>();

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, and the controller is kept so
        // @After can end it.
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /** Home, a search for the keyword, and its results list shown. */
    private Activity searchResults(String keyword) throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
        EditText box = home.findViewById(R.id.home_search_edittext);
        box.setText(keyword);
        home.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        StartApp.settle(200);
        Intent next = shadowOf(home).getNextStartedActivity();
        // This fails right away if the search action started a screen other than the results list.
        assertEquals(SearchAdListActivity.class.getName(), next.getComponent().getClassName());
        Activity results = build(SearchAdListActivity.class, next);
        StartApp.settle(1500);
        RecyclerView list = results.findViewById(R.id.ad_list_recycler);
        // After the first 1500 ms this keeps waiting in 500 ms steps, up to 8000 ms more, until
        // the adapter exists and has an item. If neither happens the list is returned empty, and a
        // later tap fails.
        for (int waited = 0; (list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && waited < 8000; waited += 500) {
            StartApp.settle(500);   // a slower machine: the server's answer is still on its way
        }
        return results;
    }

    /** A tap on the list's ad at a position, and the screen it opens, once its details arrived. */
    private static Activity tapAd(Activity list, int position) throws Exception {
        return tapAd(list, R.id.ad_list_recycler, position);
    }

    private static Activity tapAd(Activity list, int listId, int position) throws Exception {
        RecyclerView recycler = list.findViewById(listId);
        // measure(0, 0) passes unspecified sizes, and layout on a tall 1080 by 5000 frame lets
        // rows far down the list get holders without scrolling, such as position 19 in the bike
        // test.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 5000);
        // findViewHolderForAdapterPosition returns null for a position not laid out, which would
        // throw here.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click only records an intent, and open() builds the screen it names.
        return open(shadowOf(list).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so a click that lands on any details
        // variant is built as that variant.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = build(type, intent);
        // the window manager tells the screen's views that its window shows (its sections listen while it does)
        shown.getWindow().getDecorView().dispatchWindowVisibilityChanged(android.view.View.VISIBLE);
        StartApp.settle(1500);
        return shown;
    }

    /**
     * The screen's swipe pager, once it has its pages. The side pages may wait on the server's next page; the pager
     * then sets them up on its next draw, which Robolectric's hidden window does not run on an invalidate alone
     * (a device draws the next frame), so the test asks for one.
     */
    private static AdDetailsSwipeNavViewPager pager(Activity screen) throws Exception {
        AdDetailsSwipeNavViewPager pager = screen.findViewById(R.id.ad_details_swipe_pager);
        // The loop runs up to 16 rounds of 500 ms and asks for layout each round, since the pager
        // sets up its pages when drawn. It returns the pager even if the adapter is still null.
        for (int waited = 0; pager.getAdapter() == null && waited < 8000; waited += 500) {
            pager.requestLayout();
            StartApp.settle(500);
        }
        return pager;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedResultOpensItsDetailsAndSwipingGoesThroughTheResults() throws Exception {
        Activity results = searchResults("inch");   // the wanted monitor (newest) and the laptop

        Activity details = tapAd(results, 0);
        assertTrue(details instanceof SearchAdDetailsActivity);
        assertEquals("Wanted: gaming monitor", text(details, R.id.ad_details_title));
        assertFalse(details.findViewById(R.id.ad_price_text).isShown());   // no price asked
        RecyclerView rows = results.findViewById(R.id.ad_list_recycler);
        assertEquals("", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ad_list_card_price)).getText().toString());   // nor in its row
        // a description and no attributes: the description alone, without tabs
        assertTrue(details.findViewById(R.id.ad_details_description).isShown());
        assertFalse(details.findViewById(R.id.ad_details_description_attributes_tab_inner_layout).isShown());

        AdDetailsSwipeNavViewPager pager = pager(details);
        assertEquals(2, pager.getAdapter().getCount());   // no ad before the first, one after it
        // Moving to the next page starts that ad's own screen and finishes this one, instead of
        // swapping content in place.
        pager.setCurrentItem(1);
        Activity next = open(shadowOf(details).getNextStartedActivity());
        assertTrue(details.isFinishing());
        assertEquals("Laptop 14 inch, 16 GB", text(next, R.id.ad_details_title));

        pager = pager(next);
        assertEquals(2, pager.getAdapter().getCount());   // the monitor before it, none after the last
        // Moving back to page 0 opens the previous result, the monitor, again.
        pager.setCurrentItem(0);
        assertEquals("Wanted: gaming monitor", text(open(shadowOf(next).getNextStartedActivity()), R.id.ad_details_title));
    }

    /** A user posts an ad (the stand-in server's PAPI). */
    private void post(String title) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl() + "papi/ads").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The body carries only a title, category 101 and location 11, and no description.
        c.getOutputStream().write(("{\"title\":\"" + title + "\",\"categoryId\":\"101\",\"location\":{\"id\":\"11\"}}").getBytes("UTF-8"));
        assertEquals(201, c.getResponseCode());
    }

    @Test
    public void swipingPastTheLastLoadedResultLoadsTheNextPage() throws Exception {
        // Posting 21 ads is one more than a first page of 20 holds, so Bike 1 falls onto a second
        // page.
        for (int i = 1; i <= 21; i++) {
            post("Bike " + i);
        }
        Activity results = searchResults("bike");   // the first page: bikes 21 to 2, newest first

        // Position 19 is the last row of the first page.
        Activity last = tapAd(results, 19);
        assertEquals("Bike 2", text(last, R.id.ad_details_title));
        assertFalse(last.findViewById(R.id.ad_details_user_profile).isShown());   // posted with no poster: no poster's block
        AdDetailsSwipeNavViewPager pager = pager(last);
        // The pager's three pages are the previous ad, this one and Bike 1, fetched from the next
        // page because this ad was the last one loaded.
        assertEquals(3, pager.getAdapter().getCount());   // the next page came in: bike 1 after it
        pager.setCurrentItem(2);
        assertEquals("Bike 1", text(open(shadowOf(last).getNextStartedActivity()), R.id.ad_details_title));
    }

    @Test
    public void mapClustersAdOpensItsDetails() throws Exception {
        Activity results = searchResults("sofa");
        // The results screen's map menu item opens the map search.
        shadowOf(results).clickMenuItem(R.id.map_view);
        Activity map = build(MapSearchActivity.class, shadowOf(results).getNextStartedActivity());
        // Cluster selection goes through the default EventBus, so posting this event does what the
        // map does when a marker is picked.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MapClusterSelectedEvent(new MapMarker("dpz83", 1)));   // Toronto
        Activity cluster = open(shadowOf(map).getNextStartedActivity());
        assertTrue(cluster instanceof ClusterAdListActivity);

        // Tapping an ad in the cluster list opens the map-cluster variant of the details screen.
        Activity details = tapAd(cluster, 0);
        assertTrue(details instanceof MapClusterAdDetailsActivity);
        assertEquals("Grey fabric sofa", text(details, R.id.ad_details_title));
    }

    @Test
    public void sectionsShowTheServersAdAndItsAddressOpensOnTheMap() throws Exception {
        Activity details = tapAd(searchResults("sofa"), 0);

        assertEquals("Offering", text(details, R.id.ad_details_ad_type));
        // The price shows with a dollar sign and two decimals.
        assertEquals("$350.00", text(details, R.id.ad_price_text));
        // description and attributes: tabs, the description first
        com.google.android.material.tabs.TabLayout tabs = details.findViewById(R.id.ad_details_description_attributes_tab_inner_layout);
        android.view.ViewGroup attributes = details.findViewById(R.id.ad_details_attributes);
        assertTrue(tabs.isShown());
        assertTrue(details.findViewById(R.id.ad_details_description).isShown());
        assertFalse(attributes.isShown());
        // Selecting the second tab swaps which view shows: the description hides and the attribute
        // list appears.
        tabs.getTabAt(1).select();
        assertFalse(details.findViewById(R.id.ad_details_description).isShown());
        assertTrue(attributes.isShown());
        // Attributes show their names and values as the ad gives them, for example condition and
        // used.
        assertEquals("condition", ((TextView) attributes.getChildAt(0).findViewById(R.id.label)).getText().toString());
        assertEquals("used", ((TextView) attributes.getChildAt(0).findViewById(R.id.value)).getText().toString());

        details.findViewById(R.id.sell_one_like_this_title).performClick();   // another user's ad
        Intent post = shadowOf(details).getNextStartedActivity();
        assertEquals(com.ebay.app.postAd.activities.PostActivity.class.getName(), post.getComponent().getClassName());
        // Sell-one-like-this opens the post flow with the viewed ad's category, 101, in its args
        // bundle.
        assertEquals("101", post.getBundleExtra("args").getString("categoryId"));

        assertFalse(details.findViewById(R.id.ad_details_store_locator_link).isShown());   // Alice has no stores
        assertFalse(details.findViewById(R.id.ad_details_external_website).isShown());   // nor a partner site's page
        assertFalse(details.findViewById(R.id.ad_details_bottom_button).isShown());
        assertFalse(details.findViewById(R.id.ad_details_cas_layout).isShown());   // nor is she a dealer
        assertEquals("Toronto", text(details, R.id.addressText));
        details.findViewById(R.id.ad_details_address).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(ViewAddressLocationActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates reach the map screen as doubles in the args bundle and are compared
        // within 1e-9.
        assertEquals(43.65, map.getBundleExtra("args").getDouble("latitude"), 1e-9);
        assertEquals(-79.38, map.getBundleExtra("args").getDouble("longitude"), 1e-9);
        Activity shown = open(map);
        // The built map screen uses the ad's title as its action bar title.
        assertEquals("Grey fabric sofa", ((androidx.appcompat.app.AppCompatActivity) shown).getSupportActionBar().getTitle().toString());
        assertTrue(shown.findViewById(R.id.content).isShown());
    }

    @Test
    public void aDealersAdLinksToTheirStoreLocationsWhichTheBrowserOpens() throws Exception {
        Activity details = tapAd(searchResults("table"), 0);   // Carol's, who has a store locations page
        assertEquals("Oak dining table", text(details, R.id.ad_details_title));
        android.view.View link = details.findViewById(R.id.ad_details_store_locator_link);
        assertTrue(link.isShown());
        link.performClick();
        Intent browser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The store locator link leaves the app through an ACTION_VIEW intent that carries the
        // page's address as its data.
        assertEquals("https://stores.example.com/carol", browser.getDataString());
    }

    @Test
    public void aDealersAdShowsTheirWaysOfContactAndTheirWebsiteOpens() throws Exception {
        Activity details = tapAd(searchResults("table"), 0);   // Carol's, a dealer (CAS) with a website
        android.view.ViewGroup cas = details.findViewById(R.id.ad_details_cas_layout);
        java.util.Map<String, android.view.View> buttons = new java.util.LinkedHashMap<>();
        // The dealer's buttons are added only once their profile answers, so this polls for up to
        // 8000 ms. Each round rebuilds the map from scratch, so a button seen earlier but gone now
        // is not kept.
        for (int waited = 0; !buttons.containsKey("Dealer's website") && waited < 8000; waited += 500) {
            StartApp.settle(500);   // the buttons of the dealer's profile come once it arrives
            buttons.clear();
            for (int i = 0; i < cas.getChildCount(); i++) {
                if (cas.getChildAt(i) instanceof com.ebay.app.common.widgets.ContactButton) {
                    // Buttons are keyed by their title, and the LinkedHashMap keeps the children's
                    // order, which the assertion below checks.
                    buttons.put(((TextView) cas.getChildAt(i).findViewById(android.R.id.title)).getText().toString(), cas.getChildAt(i));
                }
            }
        }
        assertTrue(cas.isShown());
        assertEquals(java.util.Arrays.asList("Call", "Email", "Dealer's other ads", "Dealer's website", "View on map"),
                new java.util.ArrayList<>(buttons.keySet()));
        buttons.get("Dealer's website").performClick();
        Intent browser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.carols-furniture.example.com", browser.getDataString());
    }

    @Test
    public void aPartnerSitesAdLinksToItsPageThereWhichTheBrowserOpens() throws Exception {
        Activity details = tapAd(searchResults("apartment"), 0);
        assertEquals("One-bedroom apartment downtown", text(details, R.id.ad_details_title));
        android.view.View link = details.findViewById(R.id.ad_details_external_website);
        android.view.View button = details.findViewById(R.id.ad_details_bottom_button);
        assertTrue(link.isShown());
        assertTrue(button.isShown());
        // The inline link and the bottom button must each open the same listing page.
        for (android.view.View tapped : new android.view.View[] {link, button}) {
            tapped.performClick();
            Intent browser = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://listings.example.com/apartments/1006", browser.getDataString());
        }
    }

    @Test
    public void homeFeedAdOpensItsDetailsLoadedByIdAndAnUnknownIdSaysItIsNotAvailable() throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
        // The feed's first card, the newest ad, opens the screen that loads an ad by its id.
        Activity details = tapAd(home, R.id.homeRecyclerView, 0);
        assertTrue(details instanceof SingleAdDetailsActivity);
        assertEquals("One-bedroom apartment downtown", text(details, R.id.ad_details_title));   // the newest ad
        RecyclerView feed = home.findViewById(R.id.homeRecyclerView);
        assertEquals("$1,900.00", text(details, R.id.ad_price_text));                          // the card shows the details' price
        assertEquals("$1,900.00", ((TextView) feed.getChildAt(0).findViewById(R.id.home_feed_ad_price)).getText().toString());
        // The list is scrolled and laid out again so that position 2 has a holder.
        feed.scrollToPosition(2);
        feed.measure(0, 0);
        feed.layout(0, 0, 1080, 5000);
        android.view.View wanted = feed.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Wanted: gaming monitor", ((TextView) wanted.findViewById(R.id.home_feed_ad_title)).getText().toString());
        assertEquals("", ((TextView) wanted.findViewById(R.id.home_feed_ad_price)).getText().toString());   // no price: none shown

        // 999999 is an id that the seed data has no ad for.
        SingleAdDetailsActivity.startForAd(home, "999999");
        Activity missing = open(shadowOf(home).getNextStartedActivity());
        // An unknown id finishes the screen, shows a toast and sends the user back to Home.
        assertTrue(missing.isFinishing());
        assertEquals("This ad has expired and is not available.", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(missing).getNextStartedActivity().getComponent().getClassName());
    }
}
