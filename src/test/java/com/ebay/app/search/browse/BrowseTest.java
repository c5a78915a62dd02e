/*
 * Tests the browse flows that start at a category's landing screen, against a local stub server.
 * Each test launches Home, clicks a category in Home's category widget to build its landing
 * screen, then works the landing list, the price-range seek bar or a top-brand button. The browse
 * results are checked by reading their titles, either from the list adapter or through
 * SearchActivityTest.resultTitles. The location test replays the round trip to
 * LocationSuggestionActivity by hand: stop the browse screen, run the picker, then restart,
 * deliver the result and resume.
 */
package com.ebay.app.search.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.activities.LocationSuggestionActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static com.ebay.app.search.activities.SearchActivityTest.resultTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browse results from a category's landing screen: the header naming their location, whose button opens the
 * picker; the landing screen's price range and top brands, whose results the server filters.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private ClassifiedsApiServer server;
    private Activity home;

    @Before
    public void start() throws Exception {
        server = ClassifiedsApiServer.start(0);
        home = StartApp.launch(server.getBaseUrl(), 20_000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home, a category of its header, its landing screen. */
    private Activity openLanding(int category) throws Exception {
        ((ViewGroup) home.findViewById(R.id.homepage_feed_category_widget)).getChildAt(category).performClick();
        // The landing screen is built from the intent the category click recorded with the shadow.
        Activity landing = Robolectric.buildActivity(CategoryLandingScreenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StartApp.settle(500);
        return landing;
    }

    @Test
    public void browseHeaderNamesTheLocationAndItsButtonPicksAnother() throws Exception {
        Activity landing = openLanding(0);                                              // "Buy & Sell"
        ListView choices = landing.findViewById(R.id.category_landing_list);
        // A click on the landing list's first row records the browse screen's intent.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        // The controller is kept so the test can stop, restart and resume the browse screen around
        // the location picker.
        ActivityController<BrowseAdListActivity> screen = Robolectric.buildActivity(BrowseAdListActivity.class, shadowOf(landing).getNextStartedActivity()).setup();
        Activity browse = screen.get();
        StartApp.settle(1500);
        TextView title = browse.findViewById(R.id.title);
        assertEquals("canada", title.getText().toString());                            // the location's id name, as the header shows it

        browse.findViewById(R.id.change_location).performClick();
        StartApp.settle(500);
        // The picker is started for a result, so its request comes from
        // getNextStartedActivityForResult and is reused when the result is delivered.
        ShadowActivity.IntentForResult picking = shadowOf(browse).getNextStartedActivityForResult();
        assertEquals(LocationSuggestionActivity.class.getName(), picking.intent.getComponent().getClassName());
        // Pausing and stopping the browse screen plays it going to the background while the picker
        // is on top.
        screen.pause().stop();
        Activity picker = Robolectric.buildActivity(LocationSuggestionActivity.class, picking.intent).setup().get();
        ((EditText) picker.findViewById(R.id.quick_filter_edit_text)).setText("Tor");
        // The 1.5 s settle gives the server time to answer with the suggestions for "Tor".
        StartApp.settle(1500);
        // The suggestions view holds the list among other children; firstList finds it and lays it
        // out so its rows exist.
        RecyclerView rows = firstList(picker.findViewById(R.id.location_search_suggestions));
        // Clicking the first suggestion sets the picker's result code and data, read from its
        // shadow below.
        rows.getChildAt(0).performClick();

        screen.restart();                                                               // a device's order: restart, the result, resume
        // receiveResult pairs the picker's result with the original request intent, so the browse
        // screen handles it as the answer to that request.
        shadowOf(browse).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.resume();
        StartApp.settle(1500);
        assertEquals("toronto", ((TextView) browse.findViewById(R.id.title)).getText().toString());
        // titles reads the adapter without waiting, so this relies on the 1.5 s settle above.
        assertEquals(List.of("Wanted: gaming monitor", "Grey fabric sofa"), titles(browse));   // the server's ads in Toronto
    }

    @Test
    public void landingPriceRangeBrowsesTheServersAdsWithinIt() throws Exception {
        Activity landing = openLanding(0);                                              // "Buy & Sell": $350 to $650
        StartApp.settle(1000);
        View seekBar = landing.findViewById(R.id.price_range_seekbar);
        assertTrue("price range shown", seekBar.isShown());
        // An exact 1000 px width gives the thumb maths below known pixels; the height may be up to
        // 100.
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        seekBar.layout(0, 0, 1000, seekBar.getMeasuredHeight());
        // The thumb inset is 12 dp converted to pixels, taken at each end of the track.
        float thumb = 12 * seekBar.getResources().getDisplayMetrics().density;
        // The track runs from thumb to 1000 - thumb for $350 to $650, a span of 300; $400 is
        // 50/300 of the way, so at density 1 the inset is 12 px and x = 12 + 976 × 50 / 300 ≈
        // 174.7.
        float x = thumb + (1000 - 2 * thumb) * (400 - 350) / 300f;                      // the minimum thumb to $400
        // A down at the left end, where the minimum thumb sits, and an up at x drag it to $400;
        // the label check below confirms the move.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, thumb, 10, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("$400 - $650", ((TextView) landing.findViewById(R.id.price_range)).getText().toString());

        // Show results records the browse intent carrying the chosen range, which resultTitles
        // then opens.
        landing.findViewById(R.id.show_results).performClick();
        assertEquals(List.of("Laptop 14 inch, 16 GB", "Oak dining table"), resultTitles(BrowseAdListActivity.class, shadowOf(landing).getNextStartedActivity()));
    }

    @Test
    public void landingTopBrandBrowsesTheServersAdsOfThatBrand() throws Exception {
        Activity landing = openLanding(1);                                              // "Cars & Vehicles"
        StartApp.settle(1000);
        ViewGroup brands = landing.findViewById(R.id.button_container);
        // The first top-brand button must be the hatchback, the brand clicked below.
        assertEquals("hatchback", ((TextView) brands.getChildAt(0)).getText().toString());

        brands.getChildAt(0).performClick();
        assertEquals(List.of("2015 hatchback, low mileage"), resultTitles(BrowseAdListActivity.class, shadowOf(landing).getNextStartedActivity()));
    }

    private static List<String> titles(Activity results) {
        AdListRecyclerViewAdapter adapter = (AdListRecyclerViewAdapter) ((RecyclerView) results.findViewById(R.id.ad_list_recycler)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(((Ad) adapter.getItemAtPosition(i)).getTitle());
        }
        return titles;
    }

    /**
     * Returns the first direct child that is a RecyclerView, measured at exactly 1080 wide and at
     * most 1600 high and laid out so its rows are created; nested lists are not searched.
     */
    private static RecyclerView firstList(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) parent.getChildAt(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                return list;
            }
        }
        // A container without a list fails the test with AssertionError.
        throw new AssertionError("no list");
    }
}
