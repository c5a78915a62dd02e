/*
 * Runs the saved-search flow against the stub server: a logged-in user searches "sofa" from Home,
 * saves it from the results, finds it in the drawer's list, opens it and deletes it. Each screen
 * is built from the intent the previous one started, and StartApp.settle is called after each
 * action before views or the server are read. serverAlerts fetches the server's alerts endpoint
 * directly, so saving and deleting are checked on the server as well as in the list. The second
 * test shows that the list screen closes itself when no user is signed in.
 */
package com.ebay.app.search.savedSearch;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.activities.NavigationDrawerTest;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.search.savedSearch.activities.SavedSearchAdListActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static com.ebay.app.search.activities.SearchActivityTest.resultTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saved searches: the reminder on a keyword search's results saves it on the server, Home's drawer's Saved
 * searches item lists them, a tap opens a saved search's results and its delete button removes it from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchesTest {
    private ClassifiedsApiServer server;
    /**
     * Each test starts on Home, launched against that test's own server.
     */
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        server = ClassifiedsApiServer.start(0);
        home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity openSavedSearches() throws Exception {
        // tapDrawerItem returns the intent that the drawer's item starts, and the list activity is
        // built from it.
        Activity saved = Robolectric.buildActivity(SavedSearchActivity.class, NavigationDrawerTest.tapDrawerItem(home, "Saved searches")).setup().get();
        StartApp.settle(1500);
        return saved;
    }

    @Test
    public void savedSearchIsListedOpensItsResultsAndIsDeletedFromTheServer() throws Exception {
        UserAccountManager.getInstance().logIn("501", "token");   // the session a login leaves
        EditText box = home.findViewById(R.id.home_search_edittext);
        box.setText("sofa");
        // Calls Home's editor listener as the keyboard's search key would; this records an intent
        // for the results screen rather than opening it.
        home.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        StartApp.settle(200);
        Activity results = Robolectric.buildActivity(SearchAdListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StartApp.settle(1500);

        View save = results.findViewById(R.id.save_search_btn);
        assertTrue("reminder shown", save.isShown());
        save.performClick();
        StartApp.settle(1500);
        // The saved search reaches the server as an alert whose text carries the query "q=sofa".
        assertTrue(serverAlerts().contains("q=sofa"));

        Activity saved = openSavedSearches();
        ListView list = saved.findViewById(R.id.saved_search_list);
        // The row is inflated once, outside layout, and that same view takes both the item click
        // and the delete click below.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("sofa", ((TextView) row.findViewById(R.id.saved_search_name)).getText().toString());

        list.performItemClick(row, 0, 0);
        // Opening the saved search shows only the one matching ad.
        assertEquals(List.of("Grey fabric sofa"), resultTitles(SavedSearchAdListActivity.class, shadowOf(saved).getNextStartedActivity()));

        row.findViewById(R.id.saved_search_delete).performClick();
        StartApp.settle(1500);
        // After the delete, the server no longer holds the alert and the same adapter reports no
        // rows, so the list empties without the screen being reopened.
        assertFalse(serverAlerts().contains("q=sofa"));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void savedSearchesCloseForASignedOutUser() throws Exception {
        UserAccountManager.getInstance().logOut();
        // Without a session the screen is already finishing right after setup.
        assertTrue(openSavedSearches().isFinishing());
    }

    private String serverAlerts() throws Exception {
        // The base URL must end with a slash for "api/alerts" to form a path; try-with-resources
        // closes the stream even when reading throws, and the body is decoded as UTF-8.
        try (InputStream in = new URL(server.getBaseUrl() + "api/alerts").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
