/*
 * Checks the ad details screen's sections against the server's seed ads: header, pictures,
 * description folding, posted date, ad id and report. firstResultOf, shared with
 * AdDetailsMoreSectionsTest, walks from Home through a search to the first result. It records each
 * built controller in the caller's list so that @After can destroy them before stopping the
 * server. post() adds an ad to the server over HTTP, so a test can search for an ad it created.
 * Native graphics mode gives the description tests real line measurement.
 */
package com.ebay.app.common.adDetails;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ebay.app.R;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sections of an ad's details page, filled from the server's ad: Home, a search, a tap on an ad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // real text measures: a long description takes its lines
public class AdDetailsSectionsTest {
    private ClassifiedsApiServer server;
    /**
     * Every screen built through firstResultOf lands here, to be destroyed after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
    }

    @After
    public void closeScreensAndStopServer() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /** Home, a search for the keyword, a tap on its first result: the details, once they arrived (the screens go in opened). */
    static Activity firstResultOf(ClassifiedsApiServer server, String keyword, List<ActivityController<?>> opened) throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
        EditText box = home.findViewById(R.id.home_search_edittext);
        box.setText(keyword);
        home.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        StartApp.settle(200);
        // This keeps the controller rather than only the activity, so the screen can be destroyed
        // after the test.
        ActivityController<SearchAdListActivity> results = Robolectric.buildActivity(SearchAdListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        opened.add(results);
        // The pause lets the search answer and the results bind before the first row is looked up.
        StartApp.settle(1500);
        RecyclerView list = results.get().findViewById(R.id.ad_list_recycler);
        list.measure(0, 0);
        // Without a window the list lays out nothing, and findViewHolderForAdapterPosition(0)
        // would return null.
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(results.get()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() is called on top of setup(), and the explicit visibility dispatch below still
        // follows it.
        ActivityController<? extends Activity> details = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(details);
        // the window manager tells the screen's views that its window shows (its sections listen while it does)
        details.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // The pause lets the details request answer before the caller reads any section.
        StartApp.settle(1500);
        return details.get();
    }

    private Activity firstResultOf(String keyword) throws Exception {
        return firstResultOf(server, keyword, opened);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A user posts an ad (the stand-in server's PAPI). */
    private void post(String title, String description) throws Exception {
        // This posts straight to the server's papi/ads endpoint, outside the app, with category
        // 101 and location 11, so the ad can then be found by searching.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getBaseUrl() + "papi/ads").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        com.google.gson.JsonObject ad = new com.google.gson.JsonObject();
        ad.addProperty("title", title);
        ad.addProperty("description", description);
        ad.addProperty("categoryId", "101");
        com.google.gson.JsonObject location = new com.google.gson.JsonObject();
        location.addProperty("id", "11");
        ad.add("location", location);
        // The body is Gson-built JSON sent as UTF-8, and reading the response code completes the
        // request, which must answer 201.
        c.getOutputStream().write(ad.toString().getBytes("UTF-8"));
        assertEquals(201, c.getResponseCode());
    }

    @Test
    public void sectionsShowTheServersAd() throws Exception {
        Activity details = firstResultOf("sofa");

        // header: the title, and the star on another user's ad
        assertEquals("Grey fabric sofa", text(details, R.id.adTitle));
        assertTrue(details.findViewById(R.id.adTitle).isShown());
        assertTrue(details.findViewById(R.id.favoritesToggle).isShown());
        // On this screen the title shows in the header's adTitle view, while the ad_details_title
        // view stays hidden.
        assertFalse(details.findViewById(R.id.ad_details_title).isShown());

        // pictures: a page each, and which one shows
        ViewPager pictures = details.findViewById(R.id.view_pager);
        assertEquals(2, pictures.getAdapter().getCount());
        // The counter is 1-based and has no spaces, unlike the gallery's "2 / 3".
        assertEquals("1/2", text(details, R.id.image_count_text));
        pictures.setCurrentItem(1);
        // Changing the page updates the counter immediately.
        assertEquals("2/2", text(details, R.id.image_count_text));

        // a short description shows whole, with no "read more"
        assertEquals("Three-seat sofa, grey fabric, smoke-free home.", text(details, R.id.flexible_text));
        assertFalse(details.findViewById(R.id.read_more_bottom_button).isShown());

        // footer: when it was posted, its id, and a report of it to the site
        assertEquals("Posted May 1, 2024", text(details, R.id.datePostedValue));
        assertEquals("Ad ID 1001", text(details, R.id.adIdValue));
        details.findViewById(R.id.report_ad).performClick();
        // Reporting hands off an ACTION_SENDTO intent whose subject names the ad id.
        Intent report = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        assertEquals("Report of ad 1001", report.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void longDescriptionFoldsAndUnfoldsAndAnAdWithoutPicturesShowsNoCount() throws Exception {
        StringBuilder description = new StringBuilder();
        // The loop builds a text far longer than the folded view can hold, so the view must cut
        // it.
        for (int i = 1; i <= 20; i++) {   // folded, it fits its five lines (measured again, it would lose "Read more")
            description.append("Sturdy rowing machine with magnetic resistance, a padded seat and a folding rail. ");
        }
        // The ad is created before the search, so it is among the results for "rowing".
        post("Rowing machine", description.toString());
        Activity details = firstResultOf("rowing");

        TextView text = details.findViewById(R.id.flexible_text);
        TextView button = details.findViewById(R.id.read_more_bottom_button);
        assertTrue(button.isShown());
        assertEquals("Read more", button.getText().toString());
        // Folded, the text is cut, ends with an ellipsis character, and is shorter than the full
        // description.
        assertTrue(text.getText().toString().endsWith("\u2026"));
        assertTrue(text.getText().length() < description.length());

        button.performClick();
        // Unfolding restores the full text exactly.
        assertEquals(description.toString(), text.getText().toString());
        assertEquals("Read less", button.getText().toString());

        button.performClick();
        StartApp.settle(1000);   // folds back once its animation ends
        assertTrue(text.getText().toString().endsWith("\u2026"));
        assertEquals("Read more", button.getText().toString());

        // posted today, no pictures: the plain placeholder and no count
        assertEquals("Posted today", text(details, R.id.datePostedValue));
        // With zero picture pages, the placeholder takes the picture's place and the counter view
        // is hidden rather than showing a count.
        assertEquals(0, ((ViewPager) details.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(details.findViewById(R.id.vip_placeholder).isShown());
        assertFalse(details.findViewById(R.id.image_count_view).isShown());
    }

    @Test
    public void theUsersOwnAdHasNoStarAndNoReport() throws Exception {
        // The login as user 501 happens before the search, so the details screen treats the ad as
        // the user's own.
        com.ebay.app.userAccount.UserAccountManager.getInstance().logIn("501", "token");   // the sofa's poster
        Activity details = firstResultOf("sofa");

        assertEquals("Grey fabric sofa", text(details, R.id.adTitle));
        assertFalse(details.findViewById(R.id.favoritesToggle).isShown());
        assertFalse(details.findViewById(R.id.report_ad).isShown());
        assertEquals("Ad ID 1001", text(details, R.id.adIdValue));
    }
}
