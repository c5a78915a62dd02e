/*
 * Drives ad-details flows end to end under Robolectric, with a fresh local server for each test.
 * Most tests go through details(). That method launches to Home, types a keyword and fires the
 * search action, builds the results screen from the intent Home recorded, then clicks the first
 * row. open() turns any recorded intent into a running screen and lets its requests settle. The
 * tests then tap views and check the next recorded intent, its extras, the built screen, and in
 * one case the HTML the server serves for a report URL. The last test logs a user in and enters
 * through My Ads instead.
 */
package com.ebay.app.common.adDetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ebay.app.R;
import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.adDetails.activities.ExtendedInfoActivity;
import com.ebay.app.common.adDetails.activities.ZoomImageActivity;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.core.fragments.WebFragment;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An ad's gallery, more info and vehicle reports (from the start: Home, a search, a tap on its ad), and sharing one's own ad. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailsGalleryAndReportsTest {
    private ClassifiedsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home, a search for the keyword, a tap on its first result: the ad's details once they arrived. */
    private Activity details(String keyword) throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
        EditText box = home.findViewById(R.id.home_search_edittext);
        box.setText(keyword);
        // This calls the editor-action handler directly with IME_ACTION_SEARCH, as the keyboard's
        // search key would. Home answers by starting the results screen, which the shadow records
        // instead of launching.
        home.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        StartApp.settle(200);
        // Robolectric launches nothing by itself, so the recorded intent is built and taken
        // through setup by hand.
        Activity results = Robolectric.buildActivity(SearchAdListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The pause gives the search request time to answer and the list time to bind before rows
        // are looked up.
        StartApp.settle(1500);
        RecyclerView list = results.findViewById(R.id.ad_list_recycler);
        // The list has no real window, so it is measured and laid out by hand on a 1080 by 5000
        // frame. Without this, findViewHolderForAdapterPosition(0) returns null and the click
        // throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return open(shadowOf(results).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so open() serves whatever screen a click
        // started. asSubclass fails at once if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(type, intent).setup().get();
        // The hidden test window never reports itself visible, so the views are told here; views
        // that act only while their window shows depend on it.
        shown.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        StartApp.settle(1500);
        return shown;
    }

    /** A tap on the ad's second picture in its image pager opens the gallery on it. */
    @Test
    public void tappedPictureOpensTheGalleryOnItAndSwipingGoesThroughTheAdsPictures() throws Exception {
        Activity details = details("hatchback");
        Ad ad = EventBus.getDefault().getStickyEvent(AdLoadedEvent.class).getAd();

        ViewPager pictures = details.findViewById(R.id.view_pager);
        // Each picture page is tagged with its position, and findViewWithTag(1) finds page 1 only
        // once the pager has created it, hence the move and the pause.
        pictures.setCurrentItem(1);
        StartApp.settle(300);
        pictures.findViewWithTag(1).performClick();
        Activity gallery = open(shadowOf(details).getNextStartedActivity());
        assertEquals(ZoomImageActivity.class.getName(), gallery.getComponentName().getClassName());
        ViewPager pager = gallery.findViewById(R.id.zoom_image_pager);
        TextView count = gallery.findViewById(R.id.zoom_image_count);
        // The car ad has three pictures. The gallery opens on index 1, and its counter shows that
        // 1-based as "2 / 3".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 3", count.getText().toString());
        // Gallery pages are tagged with their image URL, so finding the second picture by that tag
        // shows the gallery loads from the server's images path.
        assertEquals(server.getBaseUrl() + "images/car-2", pager.findViewWithTag(server.getBaseUrl() + "images/car-2").getTag());

        // The counter reads "3 / 3" right after the page change, with no pause, so it follows the
        // pager synchronously.
        pager.setCurrentItem(2);
        assertEquals("3 / 3", count.getText().toString());
    }

    /** A car ad's more info opens on its own screen; its CarProof and vehicle reports open in the web view, on the server's pages. */
    @Test
    public void carAdsMoreInfoAndVehicleReportsOpenFromItsDetails() throws Exception {
        Activity details = details("hatchback");

        TextView moreInfo = details.findViewById(R.id.extended_info_link);
        assertEquals("Vehicle details", moreInfo.getText().toString());
        moreInfo.performClick();
        Activity info = open(shadowOf(details).getNextStartedActivity());
        assertTrue(info instanceof ExtendedInfoActivity);
        ViewGroup rows = info.findViewById(R.id.extended_info_rows);
        assertEquals("2015 hatchback, low mileage", ((TextView) info.findViewById(R.id.extended_info_ad_title)).getText().toString());
        // The fifth row holds the year, and its label is the attribute's name as the ad gives it.
        assertEquals("caryear", ((TextView) rows.getChildAt(4).findViewById(R.id.label)).getText().toString());
        assertEquals("2015", ((TextView) rows.getChildAt(4).findViewById(R.id.value)).getText().toString());

        // Both report buttons stay on the details screen, and each click's recorded intent is
        // checked and built in assertReportOpens.
        details.findViewById(R.id.ad_details_carproof).performClick();
        assertReportOpens(details, "CarProof report");
        details.findViewById(R.id.ad_details_vehicle_report).performClick();
        assertReportOpens(details, "Vehicle report");
    }

    /**
     * Checks a single report click. The intent must target the web view screen with content kind
     * VehicleReport, and the built screen's title reads "Vehicle report" whichever report was
     * tapped. The page behind the resolved URL must hold the given heading above the ad's title.
     * getNextStartedActivity removes the intent it returns, so each call sees only the latest
     * click.
     */
    private void assertReportOpens(Activity details, String heading) throws Exception {
        Intent report = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("VehicleReport", report.getStringExtra("WebViewContent"));
        Activity web = open(report);
        assertEquals("Vehicle report", ((AppCompatActivity) web).getSupportActionBar().getTitle().toString());
        // resolveSiteUrl turns the intent's URL into a full address, which must point at the test
        // server for the fetch below to reach it.
        String url = WebFragment.resolveSiteUrl(report.getStringExtra("WebViewUrl"));
        assertTrue(url.startsWith(server.getBaseUrl()));
        // The page is fetched directly over HTTP because the page text is checked here rather than
        // in the WebView. Try-with-resources closes the stream.
        try (java.io.InputStream page = new java.net.URL(url).openStream()) {
            String html = new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>" + heading + "</h1><p>2015 hatchback, low mileage</p>"));
        }
    }

    @Test
    public void adWithoutVehicleReportsShowsNoneOfTheirRows() throws Exception {
        Activity details = details("sofa");
        // GONE means these rows take no space at all for an ad without vehicle data.
        assertEquals(View.GONE, details.findViewById(R.id.ad_details_extended_info).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ad_details_carproof).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ad_details_vehicle_report).getVisibility());
    }

    /** My Ads, the user's ad with no bump-up on offer: its performance sheet offers to share it, and sharing hands the system the ad's link. */
    @Test
    public void ownAdsSheetSharesTheAdsLink() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        // The login as user 503 happens after the start and before My Ads is built, so My Ads is
        // built with that user logged in.
        UserAccountManager.getInstance().logIn("503", "token");
        // My Ads is built directly rather than reached from Home, with the "args" bundle it reads
        // given empty.
        Activity myAds = Robolectric.buildActivity(MyAdsActivity.class, new Intent(home, MyAdsActivity.class).putExtra("args", new Bundle())).setup().get();
        StartApp.settle(2000);
        RecyclerView list = myAds.findViewById(R.id.ad_list_recycler);
        // Only the row with that title is clicked, and rows without a title view are skipped. If
        // no row matches, nothing is recorded and open() fails on a null intent.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.ad_list_card_title);
            if (title != null && title.getText().toString().equals("One-bedroom apartment downtown")) {
                list.getChildAt(i).performClick();
            }
        }
        Activity details = open(shadowOf(myAds).getNextStartedActivity());
        StartApp.settle(500);

        // isShown needs the view and every ancestor to be visible, so this checks that the whole
        // share block is on screen.
        assertTrue(details.findViewById(R.id.ad_share).isShown());
        details.findViewById(R.id.share_ad_button).performClick();
        // Sharing goes through the system chooser, and the real send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the ad's page on the server's base URL, keyed by the ad id 1006.
        assertEquals(server.getBaseUrl() + "v-view-details.html?adId=1006", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
