package com.ebay.app.about;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.about.activities.AboutActivity;
import com.ebay.app.about.activities.CopyrightActivity;
import com.ebay.app.common.activities.NavigationDrawerTest;
import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's About: the copyright screen and the site's pages, served by the site's server, with their menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {
    private ClassifiedsApiServer server;
    private AboutActivity about;

    @Before
    public void startOnAbout() throws Exception {
        server = ClassifiedsApiServer.start(0);
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        about = Robolectric.buildActivity(AboutActivity.class, NavigationDrawerTest.tapDrawerItem(home, "About")).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Intent tap(String title) {
        ListView list = about.findViewById(R.id.about_list);
        // Each adapter item is compared with the title itself, so this works only while About's
        // adapter items are the title strings.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i))) {
                // performItemClick with a null view still runs the list's item listener for
                // position i, with i passed as the id too.
                list.performItemClick(null, i, i);
                return shadowOf(about).getNextStartedActivity();
            }
        }
        // A title that is not in the list fails the test and names the title.
        throw new AssertionError("no " + title);
    }

    @Test
    public void privacyPolicyShowsTheSitesPageAndItsMenuCopiesAndOpensTheLink() throws Exception {
        // The page's URL is the base URL followed by pages/privacy-policy, so the base URL must
        // end with a slash for this to be a valid path.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, tap("Privacy policy")).setup().get();
        String url = server.getBaseUrl() + "pages/privacy-policy";

        assertEquals("Privacy policy", ((androidx.appcompat.app.AppCompatActivity) page).getSupportActionBar().getTitle().toString());
        // The web view must have been asked to load exactly that URL.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The test fetches the same URL itself and checks that the server answers 200 with the
        // page's heading. A pass therefore shows the page exists, not only that the web view was
        // pointed at it.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Privacy policy</h1>"));
        }

        // Copy link must put the page URL on the clipboard as the first item of the primary clip.
        shadowOf(page).clickMenuItem(R.id.copyLink);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Open in browser must start an ACTION_VIEW intent with the URL as its data, which leaves
        // the choice of app to the system.
        shadowOf(page).clickMenuItem(R.id.openInBrowser);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(url), browser.getData());
    }

    @Test
    public void copyrightOpensTheCopyrightScreen() {
        Activity copyright = Robolectric.buildActivity(CopyrightActivity.class, tap("Copyright")).setup().get();
        assertTrue(((TextView) copyright.findViewById(R.id.copyright_text)).getText().toString().startsWith("Classifieds for Android."));
    }
}
