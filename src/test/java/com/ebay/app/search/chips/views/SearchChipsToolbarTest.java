/*
 * Drives the app through Robolectric from Home's first category tile to the landing screen's first
 * choice and on to the browse results, then clears the category chip. Each screen is built by hand
 * from the intent the previous screen started, because Robolectric records started activities
 * without launching them. chipLabels reads the chips from the laid-out chip list. shownTitles
 * reads the results from the list's adapter, so its counts cover every loaded item, not only those
 * on screen.
 */
package com.ebay.app.search.chips.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity;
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

/** The refine chips above the results: a chip for each part of the search, and its cross searches again without it. */
@RunWith(RobolectricTestRunner.class)
public class SearchChipsToolbarTest {
    private ClassifiedsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
    }

    @After
    public void stopServer() {
        // Runs after the test whether it passed or failed, so the server is stopped either way.
        server.stop();
    }

    @Test
    public void clearingTheCategoryChipShowsTheServersResultsOfAllCategories() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        ViewGroup categories = home.findViewById(R.id.homepage_feed_category_widget);
        categories.getChildAt(0).performClick();                                       // "Buy & Sell"
        // The tile's click only records an intent on Home's shadow; setup() takes the landing
        // activity built from it through create, start and resume.
        Activity landing = Robolectric.buildActivity(CategoryLandingScreenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StartApp.settle(300);
        ListView choices = landing.findViewById(R.id.category_landing_list);
        // getView with a null convert view inflates row 0 outside any layout, and performItemClick
        // with that row selects the first choice as a tap would.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        Intent next = shadowOf(landing).getNextStartedActivity();
        Activity browse = Robolectric.buildActivity(BrowseAdListActivity.class, next).setup().get();
        // A device tells the views of a window that it became visible; Robolectric's window does not.
        browse.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        StartApp.settle(1500);

        RecyclerView chips = browse.findViewById(R.id.chips_recycler_view);
        // Before clearing, one chip names the chosen category and the list holds four ads.
        assertEquals(List.of("Buy & Sell"), chipLabels(chips));
        assertEquals(4, shownTitles(browse).size());

        // The cross is found inside the first chip's view, which exists only because chipLabels
        // laid the list out just above.
        chips.getChildAt(0).findViewById(R.id.chip_cross).performClick();
        StartApp.settle(1500);
        // With the category gone no chips remain, and the adapter holds six ads, the server's
        // results for all categories.
        assertEquals(List.of(), chipLabels(chips));
        assertEquals(6, shownTitles(browse).size());
    }

    private static List<String> chipLabels(RecyclerView chips) {
        // A RecyclerView creates its child views only during layout, so it is measured 1080 px
        // wide and at most 200 px high and laid out first; without this getChildCount would return
        // 0.
        chips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        chips.layout(0, 0, 1080, chips.getMeasuredHeight());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < chips.getChildCount(); i++) {
            labels.add(((TextView) chips.getChildAt(i).findViewById(R.id.chip_text)).getText().toString());
        }
        return labels;
    }

    private static List<String> shownTitles(Activity list) {
        // Every item is cast to Ad, so a row of any other kind would throw ClassCastException.
        AdListRecyclerViewAdapter adapter = (AdListRecyclerViewAdapter) ((RecyclerView) list.findViewById(R.id.ad_list_recycler)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(((Ad) adapter.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }
}
