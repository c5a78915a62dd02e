/*
 * Runs the app's start under Robolectric against a local classifieds server and checks which
 * screen it ends on. The success path reads the server's seed data file. It launches through
 * StartApp with the server's base URL, then compares the home screen's category row and feed cards
 * with that seed. The error path starts a server only to learn a free address, stops it, and
 * launches against that dead address. The first test stops its server in a finally block so that a
 * failed assertion still frees the port.
 */
package com.ebay.app.common.activities;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: from the launcher through the splash to the home screen, and the splash's error path. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void startEndsOnHomeWithTheServersCategoriesAndAds() throws Exception {
        // The test parses the same data file the server serves from, so the expected names and
        // titles follow whatever the seed holds.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(ClassifiedsApiServer.DATA_FILE), StandardCharsets.UTF_8)).getAsJsonObject();
        // Port 0 lets the server take any free port, and getBaseUrl then reports the port it got.
        ClassifiedsApiServer server = ClassifiedsApiServer.start(0);
        try {
            // The app gets the server's address, so the start's requests go to it; the returned
            // activity is the screen the start reached.
            Activity shown = StartApp.launch(server.getBaseUrl(), 20_000);

            assertTrue("home shows: " + shown, shown instanceof HomeActivity);
            List<String> topCategories = new ArrayList<>();
            // Only the root category's direct children count. assertEquals on lists also compares
            // order, so the row must list exactly the top level in the seed's order.
            for (JsonElement category : seed.getAsJsonObject("categories").getAsJsonArray("children")) {
                topCategories.add(category.getAsJsonObject().get("name").getAsString());
            }
            ViewGroup categoryRow = shown.findViewById(R.id.homepage_feed_category_widget);
            List<String> shownCategories = new ArrayList<>();
            // Every child of the row is cast to TextView, so a non-text child fails the cast
            // instead of being skipped.
            for (int i = 0; i < categoryRow.getChildCount(); i++) {
                shownCategories.add(((TextView) categoryRow.getChildAt(i)).getText().toString());
            }
            assertEquals(topCategories, shownCategories);

            // This is a set because each laid-out card only needs its title to appear somewhere
            // among the seed's titles, in any order.
            Set<String> seededTitles = new HashSet<>();
            for (JsonElement ad : seed.getAsJsonArray("ads")) {
                seededTitles.add(ad.getAsJsonObject().get("title").getAsString());
            }
            RecyclerView feed = shown.findViewById(R.id.homeRecyclerView);
            // This fails early on an empty feed, since the loops below would otherwise pass
            // without checking anything.
            assertTrue("the feed shows cards", feed.getChildCount() > 0);
            boolean pictureShown = false;
            // Pictures arrive asynchronously, so this polls for up to 10 s. Each round lets the
            // looper run 200 ms, then looks for a card whose image now holds a BitmapDrawable, and
            // the loop stops at the first one found.
            for (long end = System.currentTimeMillis() + 10_000; !pictureShown && System.currentTimeMillis() < end; ) {
                StartApp.settle(200);
                for (int i = 0; i < feed.getChildCount(); i++) {
                    // The or-assignment keeps the flag true once any card has matched.
                    pictureShown |= ((ImageView) feed.getChildAt(i).findViewById(R.id.home_feed_ad_image)).getDrawable() instanceof BitmapDrawable;
                }
            }
            assertTrue("a card shows its picture from the server", pictureShown);
            for (int i = 0; i < feed.getChildCount(); i++) {
                View card = feed.getChildAt(i);
                String title = ((TextView) card.findViewById(R.id.home_feed_ad_title)).getText().toString();
                assertTrue(title, seededTitles.contains(title));
                // The optional group accepts either an empty text or a dollar amount with two
                // decimals. For example, "$350.00" and "" match, while "350" or "$350.0" do not.
                assertTrue(title, ((TextView) card.findViewById(R.id.home_feed_ad_price)).getText().toString().matches("(\\$[0-9,]+\\.[0-9]{2})?"));   // none without a price
                assertNotNull("a picture or its placeholder: " + title, ((ImageView) card.findViewById(R.id.home_feed_ad_image)).getDrawable());
            }
        } finally {
            // Stopping the server in finally releases the port even when an assertion above
            // throws.
            server.stop();
        }
    }

    @Test
    public void unreachableServerKeepsSplashWithRetryDialog() throws Exception {
        // Starting and then stopping the server leaves a base URL on a port where nothing listens,
        // so every request of the start fails to connect.
        ClassifiedsApiServer server = ClassifiedsApiServer.start(0);
        String url = server.getBaseUrl();
        server.stop();

        // This passes 3_000 where the success path passes 20_000, since no answer can arrive.
        Activity shown = StartApp.launch(url, 3_000);

        assertTrue("still on the splash: " + shown, shown instanceof SplashScreenActivity);
        // The dialog is looked up by its fragment tag, and the cast relies on the splash being an
        // AppCompatActivity for its support fragment manager.
        assertNotNull("error dialog shown", ((AppCompatActivity) shown).getSupportFragmentManager().findFragmentByTag("errorDialog"));
    }
}
