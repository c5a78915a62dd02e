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

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
        // a new process: no similar ads kept from the screens of earlier runs (the factory's static cache)
        Class<?> factory = com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory.class;
        java.lang.reflect.Field repositories = factory.getDeclaredField("sSimilarAdRepositories");
        java.lang.reflect.Field ids = factory.getDeclaredField("sIds");
        repositories.setAccessible(true);
        ids.setAccessible(true);
        ((java.util.Map<?, ?>) repositories.get(null)).clear();
        ((java.util.List<?>) ids.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home, a search for the keyword, and a tap on its first result: that ad's details. */
    private Activity detailsOfFirstResult(String keyword) throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
        EditText box = home.findViewById(R.id.home_search_edittext);
        box.setText(keyword);
        home.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        StartApp.settle(200);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchAdListActivity.class.getName(), next.getComponent().getClassName());
        Activity results = Robolectric.buildActivity(SearchAdListActivity.class, next).setup().get();
        StartApp.settle(1500);
        return tap(results, R.id.ad_list_recycler, 0);
    }

    private static Activity tap(Activity screen, int listId, int position) throws Exception {
        RecyclerView recycler = screen.findViewById(listId);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 5000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        return open(shadowOf(screen).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(type, intent).setup().get();
        shown.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        StartApp.settle(1500);
        return shown;
    }

    private static String title(Activity screen) {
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
            post("{\"title\":\"Phone charger " + i + "\",\"categoryId\":\"102\",\"location\":{\"id\":\"11\"},\"userId\":\"501\"}");
        }
        Activity details = detailsOfFirstResult("laptop");
        RecyclerView grid = details.findViewById(R.id.adRecyclerView);
        assertEquals(4, grid.getAdapter().getItemCount());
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
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl() + "papi/ads").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(201, c.getResponseCode());
    }

    @Test
    public void similarItemsLinkListsTheAdsLikeItsAd() throws Exception {
        StartApp.launch(server.getBaseUrl(), 20_000);
        String link = "https://" + android.net.Uri.parse(server.getBaseUrl()).getHost() + "/similar-items/1001";   // the sofa
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.Context context = androidx.test.core.app.ApplicationProvider.getApplicationContext();
        String handler = context.getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name;
        Activity list = com.ebay.app.common.activities.DeepLinkTest.follow(view.setClassName(context, handler));
        assertTrue(list.toString(), list instanceof SimilarAdListActivity);
        RecyclerView all = list.findViewById(R.id.ad_list_recycler);
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals("Oak dining table", title(tap(list, R.id.ad_list_recycler, 0)));
    }

    @Test
    public void anAdWithNoSimilarAdsHidesTheSection() throws Exception {
        Activity details = detailsOfFirstResult("hatchback");   // the only car
        assertEquals("2015 hatchback, low mileage", title(details));
        assertEquals(View.GONE, details.findViewById(R.id.ad_details_similar_ads).getVisibility());
    }
}
