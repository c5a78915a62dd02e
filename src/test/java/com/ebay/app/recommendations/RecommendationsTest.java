/*
 * Drives similar ads, recommendations, favourites and the poster's profile end to end against a
 * local stub server: each test searches from Home, taps a result and inspects the ad-details
 * screen and the screens it opens. Every activity goes through open, which records its controller
 * in the static OPENED list, so stopServer can destroy them newest first before stopping the
 * server. startServer empties the similar-ad factory's static fields and the favourites
 * repository, so no earlier test's state leaks in. The home field is set by detailsOfFirstResult
 * and later used by the favourites test to reach the navigation drawer.
 */
package com.ebay.app.recommendations;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.recommendations.activities.SimilarAdDetailsActivity;
import com.ebay.app.recommendations.activities.SimilarAdListActivity;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What an ad's details recommend, from the start: Home, a search, a tap on one of its ads. */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsTest {
    private ClassifiedsApiServer server;
    private HomeActivity home;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
        // a new process: no similar ads kept from the screens of earlier runs (the factory's static cache)
        Class<?> factory = com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory.class;
        // getDeclaredField throws NoSuchFieldException if these names do not exist, failing every
        // test in setup; get(null) works because both fields are static.
        java.lang.reflect.Field repositories = factory.getDeclaredField("sSimilarAdRepositories");
        java.lang.reflect.Field ids = factory.getDeclaredField("sIds");
        repositories.setAccessible(true);
        ids.setAccessible(true);
        ((java.util.Map<?, ?>) repositories.get(null)).clear();
        ((java.util.List<?>) ids.get(null)).clear();
        com.ebay.app.data.favorites.FavoriteAdRepository.getInstance().destroy();   // no favourites kept from earlier runs
    }

    @After
    public void stopServer() {
        // Destroying in reverse opening order tears each screen down before the one that started
        // it, as backing out of the stack would.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        // OPENED is static and shared by every test, so it must be emptied here or the next test
        // would destroy already destroyed activities again.
        OPENED.clear();
        server.stop();
    }

    /**
     * Controllers of the activities opened through open, oldest first; tests remove the last entry
     * to play pressing back.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> OPENED = new java.util.ArrayList<>();

    /** Runs the main looper until the condition holds (a slower machine's server answers later), at most 10 s. */
    private static void settleUntil(java.util.function.BooleanSupplier condition) throws Exception {
        // Fifty rounds of settle(200) give the 10 s bound; the loop stops early once the condition
        // holds and never fails by itself, leaving that to the caller's assertion.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            StartApp.settle(200);
        }
    }

    /** Home, a search for the keyword, and a tap on its first result: that ad's details. */
    private Activity detailsOfFirstResult(String keyword) throws Exception {
        home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
        EditText box = home.findViewById(R.id.home_search_edittext);
        box.setText(keyword);
        // Calling onEditorAction with IME_ACTION_SEARCH plays the keyboard's search key; the
        // intent it starts is only recorded by the shadow and launched by open.
        home.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        StartApp.settle(200);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchAdListActivity.class.getName(), next.getComponent().getClassName());
        Activity results = open(next);
        return tap(results, R.id.ad_list_recycler, 0);
    }

    private static Activity tap(Activity screen, int listId, int position) throws Exception {
        RecyclerView recycler = screen.findViewById(listId);
        // measure(0, 0) passes unspecified specs; the layout to 1080 by 5000 then creates view
        // holders for the rows, without which findViewHolderForAdapterPosition returns null and
        // the click throws NullPointerException.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 5000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click only records an intent with the shadow; open is what builds and shows the next
        // screen.
        return open(shadowOf(screen).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        // The activity class comes from the intent's component name, so the intent must be
        // explicit; any screen the app starts can be opened this way.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully up
        // before it is recorded.
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        Activity shown = screen.get();
        // Sends a window-visibility change down the decor view, as a window becoming visible
        // would, before the 1.5 s settle lets the server's answers arrive.
        shown.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        StartApp.settle(1500);
        return shown;
    }

    private static String title(Activity screen) {
        // Each details screen checked here is expected to have an ad_details_title view; one
        // without it makes this throw NullPointerException.
        return ((TextView) screen.findViewById(R.id.ad_details_title)).getText().toString();
    }

    @Test
    public void similarAdsShowOnTheDetailsAndATapOpensOne() throws Exception {
        Activity details = detailsOfFirstResult("sofa");   // furniture: the oak table is like it
        View similar = details.findViewById(R.id.ad_details_similar_ads);
        assertTrue(similar.isShown());
        assertFalse(details.findViewById(R.id.seeMoreText).isShown());   // one ad: all of them show

        Activity other = tap(details, R.id.adRecyclerView, 0);
        assertTrue(other instanceof SimilarAdDetailsActivity);
        assertEquals("Oak dining table", title(other));
    }

    @Test
    public void moreSimilarAdsThanTheGridShowsAreAllListedBySeeAll() throws Exception {
        for (int i = 1; i <= 4; i++) {   // four chargers posted after the monitor: five electronics like the laptop
            // Posted before detailsOfFirstResult launches the app, so the first similar-ads
            // request already sees them; the index keeps the titles distinct.
            post("{\"title\":\"Phone charger " + i + "\",\"categoryId\":\"102\",\"location\":{\"id\":\"11\"},\"userId\":\"501\"}");
        }
        Activity details = detailsOfFirstResult("laptop");
        RecyclerView grid = details.findViewById(R.id.adRecyclerView);
        // Four of the five similar ads fit the grid, which is why the See-all link must show; the
        // repository read with the laptop's id confirms five exist.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(5, new SimilarAdRepositoryFactory().getRepository("1003").getTotalSize());   // the laptop's
        View seeAll = details.findViewById(R.id.seeMoreText);
        assertTrue(seeAll.isShown());

        seeAll.performClick();
        Activity list = open(shadowOf(details).getNextStartedActivity());
        assertTrue(list instanceof SimilarAdListActivity);
        RecyclerView all = list.findViewById(R.id.ad_list_recycler);
        assertEquals(5, all.getAdapter().getItemCount());
        assertEquals("Wanted: gaming monitor", title(tap(list, R.id.ad_list_recycler, 4)));   // the oldest, last
    }

    /** An ad posted to the server (PAPI's POST ads). */
    private void post(String json) throws Exception {
        // Writes straight to the stub server, bypassing the app.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl() + "papi/ads").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // getResponseCode sends the request and reads the status; 201 means the server created the
        // ad.
        assertEquals(201, c.getResponseCode());
    }

    @Test
    public void similarItemsLinkListsTheAdsLikeItsAd() throws Exception {
        StartApp.launch(server.getBaseUrl(), 20_000);
        // The link reuses the stub server's host under an https scheme, so it goes to the app's
        // deep-link filter for that host.
        String link = "https://" + android.net.Uri.parse(server.getBaseUrl()).getHost() + "/similar-items/1001";   // the sofa
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.Context context = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        // queryIntentActivities lists the activities whose filters accept this VIEW, BROWSABLE
        // link; get(0) throws if none does, and the name found is set on the intent to make it
        // explicit.
        String handler = context.getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name;
        Activity list = com.ebay.app.common.activities.DeepLinkTest.follow(view.setClassName(context, handler));
        assertTrue(list.toString(), list instanceof SimilarAdListActivity);
        RecyclerView all = list.findViewById(R.id.ad_list_recycler);
        // The sofa has one similar ad, the same oak table as in the first test.
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals("Oak dining table", title(tap(list, R.id.ad_list_recycler, 0)));
    }

    @Test
    public void anAdWithNoSimilarAdsHidesTheSection() throws Exception {
        Activity details = detailsOfFirstResult("hatchback");   // the only car
        assertEquals("2015 hatchback, low mileage", title(details));
        // GONE, not just hidden: the section takes no space when the ad has no similar ads.
        assertEquals(View.GONE, details.findViewById(R.id.ad_details_similar_ads).getVisibility());
    }

    @Test
    public void adsViewedBeforeAreRecommendedOnALikeAdsDetails() throws Exception {
        Activity sofa = detailsOfFirstResult("sofa");   // nothing viewed before: no recommendations
        assertEquals("Grey fabric sofa", title(sofa));
        assertFalse(sofa.findViewById(R.id.card_recycler_view).isShown());
        // The sofa's details are destroyed here, but the results screen under them stays in OPENED
        // until stopServer.
        OPENED.remove(OPENED.size() - 1).pause().stop().destroy();   // back

        // Launching Home again reassigns the home field.
        Activity table = detailsOfFirstResult("oak");   // furniture too: the sofa viewed is recommended
        RecyclerView stripe = table.findViewById(R.id.card_recycler_view);
        // The stripe fills asynchronously, so the wait needs both that it is shown and that its
        // adapter has items.
        settleUntil(() -> stripe.isShown() && stripe.getAdapter().getItemCount() > 0);
        assertTrue(stripe.isShown());
        assertEquals(table.getString(R.string.PeopleInterestedIn), ((TextView) table.findViewById(R.id.card_title_text)).getText().toString());
        assertEquals(1, stripe.getAdapter().getItemCount());

        Activity recommended = tap(table, R.id.card_recycler_view, 0);
        assertTrue(recommended instanceof com.ebay.app.recommendations.trainRec.activities.RecommendedAdDetailsActivity);
        assertEquals("Grey fabric sofa", title(recommended));
    }

    /** The titles of the ads the server keeps on the user's watchlist. */
    private String watchlist(String userId) throws Exception {
        // A plain GET of the user's watchlist; the whole body comes back as text so callers can
        // search it for a title.
        java.net.URLConnection c = new java.net.URL(server.getBaseUrl() + "api/users/" + userId + "/watchlist").openConnection();
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void aStarredAdIsKeptOnTheServerAndListedInMyAdsFavorites() throws Exception {
        Activity sofa = detailsOfFirstResult("sofa");
        android.widget.ToggleButton star = sofa.findViewById(R.id.favoritesToggle);
        star.performClick();   // signed out: the server refuses, the star goes off again
        // The settle gives the refused request time to come back and reset the star.
        StartApp.settle(1500);
        assertFalse(star.isChecked());
        com.ebay.app.userAccount.UserAccountManager.getInstance().logIn("502", "502");   // Bob; the sofa is Alice's
        // Signing in as a user who does not own the sofa keeps the star on screen, so it can be
        // clicked again.
        assertTrue(star.isShown());
        star.performClick();
        // The lambda turns a failing HTTP call into false, so an error keeps the loop waiting
        // instead of aborting it.
        settleUntil(() -> { try { return watchlist("502").contains("Grey fabric sofa"); } catch (Exception e) { return false; } });
        assertTrue(watchlist("502").contains("Grey fabric sofa"));
        assertTrue(star.isChecked());

        // tapDrawerItem uses the home field set by detailsOfFirstResult and returns the intent the
        // drawer item started.
        Intent favorites = com.ebay.app.common.activities.NavigationDrawerTest.tapDrawerItem(home, home.getString(R.string.Favorites));
        Activity myAds = open(favorites);   // on its Favorites tab
        RecyclerView list = myAds.findViewById(R.id.ad_list_recycler);
        // The favourites list fills after a server round trip, so the test waits for its first
        // item.
        settleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());

        Activity starred = tap(myAds, R.id.ad_list_recycler, 0);
        assertTrue(starred instanceof com.ebay.app.favorites.activities.FavoritesAdDetailsActivity);
        assertEquals("Grey fabric sofa", title(starred));
        android.widget.ToggleButton starOff = starred.findViewById(R.id.favoritesToggle);
        assertTrue(starOff.isChecked());
        starOff.performClick();   // un-starred: gone from the server and the list
        settleUntil(() -> { try { return !watchlist("502").contains("Grey fabric sofa"); } catch (Exception e) { return false; } });
        assertFalse(watchlist("502").contains("Grey fabric sofa"));
        // Destroying the details screen plays back to My Ads.
        OPENED.remove(OPENED.size() - 1).pause().stop().destroy();   // back to My Ads' favourites
        // pause().resume() on the controller now last in OPENED brings My Ads to the foreground
        // again, after which its list is awaited to empty.
        OPENED.get(OPENED.size() - 1).pause().resume();
        settleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void thePostersProfileHeadsTheirAds() throws Exception {
        Activity sofa = detailsOfFirstResult("sofa");
        // the poster's block on the ad (AdDetailsUserProfile): their name; a tap opens their other ads
        assertTrue(sofa.findViewById(R.id.ad_details_user_profile).isShown());
        assertEquals("Alice", ((TextView) sofa.findViewById(R.id.ad_details_user_profile).findViewById(R.id.user_profile_name)).getText().toString());
        // profile_container is the clickable part of the poster's block.
        sofa.findViewById(R.id.profile_container).performClick();
        Activity posters = open(shadowOf(sofa).getNextStartedActivity());
        assertTrue(posters instanceof com.ebay.app.search.activities.PostersAdListActivity);
        assertEquals("Alice", ((TextView) posters.findViewById(R.id.user_profile_name)).getText().toString());
        RecyclerView list = posters.findViewById(R.id.ad_list_recycler);
        // The null check is in the condition so the wait does not throw before the list gets its
        // adapter.
        settleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertEquals(2, list.getAdapter().getItemCount());   // Alice's sofa and hatchback
        assertEquals("2015 hatchback, low mileage", title(tap(posters, R.id.ad_list_recycler, 0)));   // the newest first
    }
}
