/*
 * Tests SearchActivity, opened from Home's navigation drawer against a local stub server: recent
 * searches, the server's suggestions for typed text, and the results a suggestion or a submitted
 * query opens. Results screens are built from the intent the search screen starts, and
 * resultTitles reads their titles from the list adapter. BrowseTest reuses the public overload for
 * its own results screen.
 */
package com.ebay.app.search.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.activities.NavigationDrawerTest;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen (Home's drawer, its Search item): recent searches for an empty query, the server's suggestions for typed text, and
 * the results of a suggestion or a submitted query.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ClassifiedsApiServer server;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        server = ClassifiedsApiServer.start(0);
        // Each test starts on the Home screen launch returns, which openSearch needs to reach the
        // drawer.
        home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SearchActivity openSearch() throws Exception {
        // SearchActivity is built from the intent the drawer's Search item started; the 300 ms
        // settle lets its lists fill.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, NavigationDrawerTest.tapDrawerItem(home, "Search")).setup().get();
        StartApp.settle(300);
        return search;
    }

    @Test
    public void emptyQueryListsRecentSearchesTypedTextTheServersSuggestionsWhoseTapOpensResults() throws Exception {
        EditText homeBox = home.findViewById(R.id.home_search_edittext);
        homeBox.setText("sofa");
        home.onEditorAction(homeBox, EditorInfo.IME_ACTION_SEARCH, null);
        StartApp.settle(200);
        // The test opens the results for "sofa", then expects the search screen below to list it
        // as a recent search.
        Robolectric.buildActivity(SearchAdListActivity.class, shadowOf(home).getNextStartedActivity()).setup();

        SearchActivity search = openSearch();
        assertEquals(List.of("sofa"), texts(search.findViewById(R.id.recent_search_list)));

        ((EditText) search.findViewById(R.id.search_edit_text)).setText("lap");
        // The 1.5 s settle gives the server time to answer with suggestions for "lap".
        StartApp.settle(1500);
        ListView suggestions = search.findViewById(R.id.suggestion_list_view);
        // Lower-cased first, so the check does not depend on how the server capitalises the
        // suggestion.
        assertEquals("laptop", texts(suggestions).get(0).toLowerCase());

        // performItemClick needs a row view; one is built from the adapter's getView for position
        // 0, with no view to recycle.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals(List.of("Laptop 14 inch, 16 GB"), resultTitles(shadowOf(search).getNextStartedActivity()));
    }

    @Test
    public void submittedQueryOpensItsResults() throws Exception {
        SearchActivity search = openSearch();
        EditText field = search.findViewById(R.id.search_edit_text);
        field.setText("sofa");
        search.onEditorAction(field, EditorInfo.IME_ACTION_SEARCH, null);

        assertEquals(List.of("Grey fabric sofa"), resultTitles(shadowOf(search).getNextStartedActivity()));
    }

    private static List<String> texts(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns each item into text; a null item becomes "null".
            texts.add(String.valueOf(adapter.getItem(i)));
        }
        return texts;
    }

    static List<String> resultTitles(Intent next) throws Exception {
        // Checks against SearchAdListActivity, the screen a search opens.
        return resultTitles(SearchAdListActivity.class, next);
    }

    /** The titles of the ads the results screen the intent opens shows. */
    public static List<String> resultTitles(Class<? extends Activity> screen, Intent next) throws Exception {
        // Fails early if the intent opens another screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity results = Robolectric.buildActivity(screen, next).setup().get();
        StartApp.settle(1500);
        AdListRecyclerViewAdapter adapter = (AdListRecyclerViewAdapter) ((RecyclerView) results.findViewById(R.id.ad_list_recycler)).getAdapter();
        // Waits in 500 ms steps while the list is empty, at most 16 extra settles (waited 0 to
        // 7500); a list still empty after that gives an empty result rather than a failure.
        for (int waited = 0; adapter.getItemCount() == 0 && waited < 8000; waited += 500) {
            StartApp.settle(500);                                               // a slower machine's server answers later
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item is cast to Ad; any other item type throws ClassCastException.
            titles.add(((Ad) adapter.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }
}
