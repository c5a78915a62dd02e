/*
 * Checks three detail-page sections that fill from server data: attribute groups, a premium ad's
 * bullet highlights, and custom ad tabs. It reuses AdDetailsSectionsTest.firstResultOf for the
 * Home, search and tap route, and passes its own opened list. After each test, every screen built
 * is taken down before the server stops. Each test opens a second ad to check the section's empty
 * case.
 */
package com.ebay.app.common.adDetails;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More sections of an ad's details page, filled from the server: Home, a search, a tap on an ad. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailsMoreSectionsTest {
    private ClassifiedsApiServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
    }

    @After
    public void closeScreensAndStopServer() {
        for (ActivityController<?> screen : opened) {
            // Each screen is paused, stopped and destroyed before the server stops, so none is
            // left running into the next test.
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    private Activity firstResultOf(String keyword) throws Exception {
        return AdDetailsSectionsTest.firstResultOf(server, keyword, opened);
    }

    /** Waits (up to 20 s) for the server's answers until the view with that id has children. */
    private static ViewGroup filled(Activity screen, int id) throws InterruptedException {
        ViewGroup group = screen.findViewById(id);
        // The loop returns as soon as the group gets a child. If time runs out it returns the
        // group still empty, and the caller's count assertion then fails.
        for (int i = 0; i < 100 && group.getChildCount() == 0; i++) {
            StartApp.settle(200);
        }
        return group;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the drawable resource the icon came from, so rows are compared
        // with R.drawable ids instead of pixels.
        return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void attributeSectionsShowTheCategorysGroupsWithTheAdsAnswers() throws Exception {
        Activity details = firstResultOf("apartment");

        ViewGroup sections = filled(details, R.id.ad_details_attributes_sections);
        // The apartment's category has a single section.
        assertEquals(1, sections.getChildCount());
        View section = sections.getChildAt(0);
        assertTrue(section.isShown());
        assertEquals("Amenities", text(section, R.id.section_header_label));
        ViewGroup groups = section.findViewById(R.id.section_container);
        assertEquals(2, groups.getChildCount());   // only the ad's answered attributes: no water, no pets
        assertEquals("Utilities included", text(groups.getChildAt(0), R.id.group_header_label));
        ViewGroup utilities = groups.getChildAt(0).findViewById(R.id.group_items_container);
        assertEquals(2, utilities.getChildCount());
        assertEquals("Heat", text(utilities.getChildAt(0), R.id.label));
        // Each answered item shows an icon by its answer: heat gets the yes icon and hydro the no
        // icon.
        assertEquals(R.drawable.ic_yes, icon(utilities.getChildAt(0)));
        assertEquals("Hydro", text(utilities.getChildAt(1), R.id.label));
        assertEquals(R.drawable.ic_no, icon(utilities.getChildAt(1)));
        assertEquals("Features", text(groups.getChildAt(1), R.id.group_header_label));
        // findViewById on the group finds the first label under it, which here is its only item.
        assertEquals("Furnished", text(groups.getChildAt(1), R.id.label));

        // an ad of a category without groups has no section
        Activity sofa = firstResultOf("sofa");
        // The sofa's screen gets a fixed pause instead of filled(), which would spin the full 20 s
        // on a section meant to stay empty.
        StartApp.settle(1500);
        assertEquals(0, ((ViewGroup) sofa.findViewById(R.id.ad_details_attributes_sections)).getChildCount());
    }

    @Test
    public void aPremiumAdShowsItsHighlightsAsBulletPoints() throws Exception {
        Activity laptop = firstResultOf("laptop");   // a premium ad (its listing type) with highlights

        ViewGroup bullets = laptop.findViewById(R.id.ad_details_feature_bullet_points);
        assertTrue(bullets.isShown());
        // Each highlight is prefixed with a bullet character and a space.
        assertEquals("\u2022 Charger included", ((TextView) bullets.getChildAt(0)).getText().toString());
        assertEquals("\u2022 16 GB memory", ((TextView) bullets.getChildAt(1)).getText().toString());
        // The third bullet row exists but is empty, so its text reads as "".
        assertEquals("", ((TextView) bullets.getChildAt(2)).getText().toString());

        // an ad of no premium listing type shows none
        Activity sofa = firstResultOf("sofa");
        assertFalse(sofa.findViewById(R.id.ad_details_feature_bullet_points).isShown());
    }

    @Test
    public void anAdsTabsShowAndOpenTheirPages() throws Exception {
        Activity car = firstResultOf("hatchback");   // an ad with a custom tab

        ViewGroup tabs = filled(car, R.id.ad_details_ad_tabs);
        assertTrue(tabs.isShown());
        assertEquals(1, tabs.getChildCount());
        View tab = tabs.getChildAt(0);
        assertEquals("Financing", text(tab, R.id.ad_tab_label_text));
        ViewGroup page = tab.findViewById(R.id.ad_tab_content);
        // The tab's page starts collapsed.
        assertFalse(page.isShown());

        tab.findViewById(R.id.ad_tab_label).performClick();   // opens the tab on its page, from the server
        assertTrue(page.isShown());
        // The page's first child is a WebView, and its shadow records the last URL loaded: the
        // tab's path on the server, ending in the ad id 1005.
        assertEquals(server.getBaseUrl() + "adtabs/financing/1005", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
        // A second click on the same label collapses the page again.
        tab.findViewById(R.id.ad_tab_label).performClick();
        assertFalse(page.isShown());

        // an ad without slots has no tabs
        Activity sofa = firstResultOf("sofa");
        assertFalse(sofa.findViewById(R.id.ad_details_ad_tabs).isShown());
    }
}
