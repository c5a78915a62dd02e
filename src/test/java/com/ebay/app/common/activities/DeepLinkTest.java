/*
 * Delivers links and intents the way the system would, with the app already started against a
 * local ClassifiedsApiServer, and checks which screen ends up showing. deliver resolves a
 * browsable VIEW intent through the package manager, requires exactly one matching activity, and
 * passes the intent, now aimed at that activity, to follow. follow builds each started screen in
 * turn with Robolectric and runs the main looper. It moves on while a screen starts another or is
 * a splash or launchable entry screen, and returns the first screen that stays, filling the shared
 * under list along the way.
 */
package com.ebay.app.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.R;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.sponsoredAd.googleAd.utils.SessionDeepLinkSource;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links and launcher shortcuts, delivered to the entry the manifest's intent filters pick, after the app has started. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private ClassifiedsApiServer server;
    private String host;

    @Before
    public void start() throws Exception {
        server = ClassifiedsApiServer.start(0);
        StartApp.launch(server.getBaseUrl(), 20_000);
        // The server's host name, used to build web links on the same host the app talks to.
        host = Uri.parse(server.getBaseUrl()).getHost();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The system's part: the activity whose filter takes the link, then each screen it starts, until one stays. */
    public static Activity deliver(String link) throws Exception {
        // CATEGORY_BROWSABLE limits the match to activities whose filters accept links opened from
        // a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = ApplicationProvider.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
        // Exactly one activity must take the link, so the entry that gets it is known. The link
        // itself is the failure message.
        assertEquals(link, 1, found.size());
        // setClassName makes the intent explicit for the resolved activity, which follow needs in
        // order to build it.
        return follow(intent.setClassName(ApplicationProvider.getApplicationContext(), found.get(0).activityInfo.name));
    }

    /** The screens started at once under the last one followed (a stack and its parents), the bottom first. */
    public static final List<String> under = new java.util.ArrayList<>();

    public static Activity follow(Intent intent) throws Exception {
        // Stays null until the first pass builds a screen, so the intent passed in must not be
        // null.
        ActivityController<? extends Activity> controller = null;
        // The whole chain gets 20,000 ms of wall-clock time. When that runs out, the test fails
        // and names the last intent.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            if (intent != null) {
                // Builds the activity named by the intent's component, so every intent followed
                // must name its class.
                controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            }
            // Runs 100 ms of main-looper time, so work the screen posted with a delay of up to
            // that long runs before its started activities are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The intent taken here is the next screen to follow. Every other intent this screen
            // started is drained into under, each placed before the ones already there, which
            // reverses the order they are handed out.
            intent = shadowOf(controller.get()).getNextStartedActivity();
            if (intent != null) {
                // under is reset only when a new screen was started, so it always describes the
                // last hop that started anything.
                under.clear();
                for (Intent below; (below = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
                    under.add(0, below.getComponent().getClassName());
                }
            }
            // A screen that started nothing and is neither SplashScreenActivity nor
            // LaunchableActivity is where the chain stays.
            if (intent == null && !(controller.get() instanceof SplashScreenActivity) && !(controller.get() instanceof LaunchableActivity)) {
                // Gives the kept screen StartApp.settle's 1500 before the test reads its views.
                StartApp.settle(1500);
                return controller.get();
            }
            // If intent is null here, the current screen is an entry screen that has not moved on
            // yet. The next pass idles it again without rebuilding it.
            Thread.sleep(20);
        }
        throw new AssertionError("no screen stayed for " + intent);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void webLinkOpensTheScreenOfItsPath() throws Exception {
        // An ad-details link on the server's host opens SingleAdDetailsActivity showing the title
        // the server holds for ad 1001.
        Activity details = deliver("https://" + host + "/v-view-details.html?adId=1001");
        assertTrue(details.toString(), details instanceof SingleAdDetailsActivity);
        assertEquals("Grey fabric sofa", text(details, R.id.ad_details_title));

        // A b-search link carries its keyword into the results screen's search-parameters
        // argument.
        Activity results = deliver("https://" + host + "/b-search.html?keyword=laptop");
        assertTrue(results.toString(), results instanceof SearchAdListActivity);
        assertEquals("laptop", ((SearchAdListActivity) results).getArguments().<com.ebay.app.search.models.SearchParameters>getParcelable("search-parameters").getKeyword());
    }

    @Test
    public void webLinkOnAnotherHostOrWithAnUnknownPathOpensHome() throws Exception {
        // A link on another host must still resolve to exactly one entry. That entry sends it to
        // Home, not to the ad.
        assertTrue(deliver("https://elsewhere.example/v-view-details.html?adId=1001") instanceof HomeActivity);
        // An unknown path on the server's host also ends on Home.
        assertTrue(deliver("https://" + host + "/no-such-page") instanceof HomeActivity);
        // another app naming an inner screen to the start
        assertTrue(follow(new Intent().setClassName(ApplicationProvider.getApplicationContext(), SplashScreenActivity.class.getName())
                .putExtra("activity", SearchAdListActivity.class.getName())) instanceof HomeActivity);
    }

    @Test
    public void appLinkOpensItsScreenAndMarksAdWordsSessions() throws Exception {
        // The session's deep-link source is read and set through static calls, so it is cleared
        // first to keep earlier tests from deciding the null check below.
        SessionDeepLinkSource.setCurrent(null);
        // The messagebox app link carries no campaign parameters, so it must leave the source
        // unset.
        assertTrue(deliver("elnelix://messagebox") instanceof MessageBoxSdkActivity);
        assertNull(SessionDeepLinkSource.getCurrent());

        // utm_medium=cpc marks the session's source as AD_WORDS, and q becomes the search keyword.
        Activity results = deliver("elnelix://search/?q=sofa&utm_medium=cpc");
        // The class is compared exactly, so a subclass of SearchAdListActivity would not pass.
        assertEquals(SearchAdListActivity.class, results.getClass());
        assertEquals("sofa", ((SearchAdListActivity) results).getArguments().<com.ebay.app.search.models.SearchParameters>getParcelable("search-parameters").getKeyword());
        assertEquals(SessionDeepLinkSource.Source.AD_WORDS, SessionDeepLinkSource.getCurrent().getSource());
    }

    @Test
    public void externalLinkOpensItsSectionsScreenAndAnUnknownSectionHome() throws Exception {
        // On the external scheme, the viewad path takes the ad id from its last segment, which is
        // 1003 here.
        Activity details = deliver("elnelix-external://app/viewad/1003");
        assertTrue(details.toString(), details instanceof SingleAdDetailsActivity);
        assertEquals("Laptop 14 inch, 16 GB", text(details, R.id.ad_details_title));

        // A section the app does not know falls back to Home.
        assertTrue(deliver("elnelix-external://app/nothing-here") instanceof HomeActivity);
    }

    @Test
    public void launcherShortcutOpensItsScreen() throws Exception {
        // the search shortcut's intent (res/xml/shortcuts.xml), with a search as a pinned search shortcut carries it
        Activity results = follow(new Intent(Intent.ACTION_VIEW, Uri.parse("elnelix-shortcut://search?keyword=monitor"))
                .setClassName(ApplicationProvider.getApplicationContext(), ShortcutLauncherActivity.class.getName()));
        // The shortcut's intent goes straight to ShortcutLauncherActivity without deliver's
        // lookup, and follow walks on from it to the search results.
        assertTrue(results.toString(), results instanceof SearchAdListActivity);
        assertEquals("monitor", ((SearchAdListActivity) results).getArguments().<com.ebay.app.search.models.SearchParameters>getParcelable("search-parameters").getKeyword());
    }
}
