/*
 * Opens the category landing screens under Robolectric against a fresh local API server. One
 * screen is reached through web links routed by the universal deep-link activity; the other is
 * built from its companion's intent factory. Each test reads the screen's title, tiles and post
 * buttons, taps them, and checks the intents they start. The search tests' resultTitles helper
 * loads the browse lists these intents lead to.
 */
package com.ebay.app.landingScreen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.R;
import com.ebay.app.common.activities.DeepLinkTest;
import com.ebay.app.common.activities.UniversalDeepLinkActivity;
import com.ebay.app.landingScreen.elnelixVillage.ElnelixVillageLandingScreenActivity;
import com.ebay.app.landingScreen.homeSweetHome.HomeSweetHomeLandingScreenActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ebay.app.search.activities.SearchActivityTest.resultTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The category landing screens: Home Sweet Home from its web link, Elnelix Village from its intent. */
@RunWith(RobolectricTestRunner.class)
public class LandingScreensTest {
    private ClassifiedsApiServer server;

    @Before
    public void start() throws Exception {
        server = ClassifiedsApiServer.start(0);
        // The app is launched against this server first, and the landing screens are then opened
        // on top of that running app.
        StartApp.launch(server.getBaseUrl(), 20_000);
    }

    @After
    public void stop() {
        server.stop();
    }

    private Activity link(String path) throws Exception {
        // Builds an https link on the server's host and addresses it explicitly to the universal
        // deep-link activity. The activity that DeepLinkTest.follow returns is what the tests
        // check.
        return DeepLinkTest.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + Uri.parse(server.getBaseUrl()).getHost() + path))
                .setClassName(ApplicationProvider.getApplicationContext(), UniversalDeepLinkActivity.class.getName()));
    }

    @Test
    public void homeSweetHomeLinkShowsItsLandingPageWhoseTilesAndSeeAllBrowseTheServersAds() throws Exception {
        // The French path is expected to reach the same landing screen as the English one.
        assertTrue(link("/fr/chez-soi") instanceof HomeSweetHomeLandingScreenActivity);
        Activity landing = link("/home-sweet-home");
        // The activity's toString is the failure message, so a wrong screen is named in the
        // report.
        assertTrue(landing.toString(), landing instanceof HomeSweetHomeLandingScreenActivity);
        assertEquals("Home Sweet Home", ((AppCompatActivity) landing).getSupportActionBar().getTitle().toString());
        ViewGroup tiles = landing.findViewById(R.id.landing_tiles);
        assertEquals(1, tiles.getChildCount());                                   // the one home category the server has
        assertEquals("Home Decor & Accents", ((TextView) tiles.getChildAt(0)).getText().toString());

        tiles.getChildAt(0).performClick();
        Intent browse = shadowOf(landing).getNextStartedActivity();
        // The tile's browse intent carries SearchParameters under "search-parameters" in the args
        // bundle, with category 720.
        assertEquals("720", browse.getBundleExtra("args").<SearchParameters>getParcelable("search-parameters").getCategoryId());
        // An empty list is expected from the server for that category.
        assertEquals(List.of(), resultTitles(BrowseAdListActivity.class, browse));

        // See-all is expected to list four ads in exactly this order.
        landing.findViewById(R.id.landing_see_all).performClick();
        assertEquals(List.of("Wanted: gaming monitor", "Laptop 14 inch, 16 GB", "Oak dining table", "Grey fabric sofa"),
                resultTitles(BrowseAdListActivity.class, shadowOf(landing).getNextStartedActivity()));

        ((ViewGroup) landing.findViewById(R.id.landing_post_buttons)).getChildAt(0).performClick();
        // The first post button opens the post-ad flow with no flag checked here.
        assertEquals(PostActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void elnelixVillagePostButtonsOpenTheVillagesPostFlows() throws Exception {
        // Built directly, not through a link, from the intent that the Kotlin companion's
        // createIntent returns.
        Activity landing = Robolectric.buildActivity(ElnelixVillageLandingScreenActivity.class,
                ElnelixVillageLandingScreenActivity.Companion.createIntent(ApplicationProvider.getApplicationContext())).setup().get();
        // Gives the screen time to fill its views before they are read.
        StartApp.settle(300);
        assertEquals("Elnelix Village", ((AppCompatActivity) landing).getSupportActionBar().getTitle().toString());
        ViewGroup posts = landing.findViewById(R.id.landing_post_buttons);
        // Post buttons are read by child index. Index 1 is the wanted-ad button and index 2 the
        // professional-seller one, and each passes its own boolean flag to PostActivity in the
        // args bundle.
        assertEquals("Ask the village", ((TextView) posts.getChildAt(1)).getText().toString());

        posts.getChildAt(1).performClick();
        Intent post = shadowOf(landing).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertTrue(post.getBundleExtra("args").getBoolean("elnelix-village-wanted-ad"));
        posts.getChildAt(2).performClick();
        assertTrue(shadowOf(landing).getNextStartedActivity().getBundleExtra("args").getBoolean("professional-seller-from-elnelix-village-landing"));
    }
}
