/*
 * Checks Liberty's sponsored ads through the running app against the stub server, which also holds
 * the Liberty slot settings that setLibertySlot changes. Each test sets remote-config overrides in
 * shared preferences before startOnHome launches the app and waits for Liberty's configuration,
 * then searches from Home and reads what each screen shows. rows and shownText turn the results
 * list and the ad slots into plain strings, so each expected value spells out which slot shows
 * which ad. Each results screen that searchFromHome opens is recorded, and the teardown closes
 * them before stopping the server.
 */
package com.ebay.app.sponsoredAd;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belrevex.commercialsdk.Liberty;
import com.belrevex.commercialsdk.SponsoredAdType;
import com.belrevex.commercialsdk.ads_configuration.SponsoredAdAttributionPageType;
import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.config.Constants;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.externalAds.AdSenseAdCache;
import com.ebay.app.externalAds.models.AdSenseAdLoader;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.externalPartner.repositories.TreebayRepository;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.postAd.activities.EditCompleteActivity;
import com.ebay.app.postAd.transmission.PostAdService;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.search.activities.SearchAdDetailsActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.sponsoredAd.models.LibertyAdPlaceholder;
import com.ebay.app.sponsored.factories.SponsoredAdEventFactory;
import com.ebay.app.sponsoredAd.config.LibertyConfig;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.app.common.utils.StateUtils;
import com.belrevex.commercialsdk.model.base.AdConfiguration;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sponsored ads from the start: Liberty started with the app's settings and the settings server's
 * slots; the results' sticky ad and sponsored rows, the zero-results ads, an ad that fails, and the
 * remote kill switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsoredAdsTest {
    private ClassifiedsApiServer server;
    /**
     * Set by startOnHome; a test that calls neither it nor search leaves it null.
     */
    private HomeActivity home;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
    }

    /** The results screens a test opened: closed after it, as the user leaves them. */
    private final List<org.robolectric.android.controller.ActivityController<SearchAdListActivity>> opened = new ArrayList<>();

    @After
    public void stopServer() {
        // Each recorded results screen is taken through pause, stop and destroy, as leaving it
        // would, before the server stops.
        for (org.robolectric.android.controller.ActivityController<SearchAdListActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** The remote config's switches, as the debug menu's overrides set them. */
    private static void remoteConfig(String key, boolean value) {
        // Values are stored as the strings "true" or "false"; commit writes synchronously, so the
        // override is in place before the app is launched and reads it.
        ApplicationProvider.getApplicationContext().getSharedPreferences(Constants.FIREBASE_CONFIG_VALUE_OVERRIDE_SHARED_PREF,
                Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).commit();
    }

    private static void enableSrpAds() {
        // Both switches are set: the remote kill-switch test shows that the SRP switch alone, with
        // the main switch off, gives no sponsored rows.
        remoteConfig("bLibertyEnabled", true);
        remoteConfig("bLibertyEnabledSrp", true);
    }

    private void startOnHome() throws Exception {
        home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
        // Polls every 20 ms for up to 5 seconds until Liberty has a config manager that has loaded
        // its configuration; on timeout it returns without failing and leaves the checks to the
        // test.
        long end = System.currentTimeMillis() + 5000;
        while ((Liberty.getConfigManager() == null || !Liberty.getConfigManager().isConfigurationLoaded())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private Activity search(String keyword) throws Exception {
        startOnHome();
        return searchFromHome(keyword);
    }

    /**
     * Called on its own when a test must change something between the launch and the search, as
     * the partner-feed test does.
     */
    private Activity searchFromHome(String keyword) throws Exception {
        EditText box = home.findViewById(R.id.home_search_edittext);
        box.setText(keyword);
        home.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        StartApp.settle(200);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The controller is kept in opened so that the teardown can close the screen.
        org.robolectric.android.controller.ActivityController<SearchAdListActivity> controller = Robolectric.buildActivity(SearchAdListActivity.class, next).setup();
        opened.add(controller);
        Activity results = controller.get();
        StartApp.settle(1500);
        return results;
    }

    /** Each row of the results: an ad's title, or the text a sponsored row shows ("" while it shows none). */
    private static List<String> rows(Activity results) {
        RecyclerView list = results.findViewById(R.id.ad_list_recycler);
        AdListRecyclerViewAdapter adapter = (AdListRecyclerViewAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A sponsored placeholder is not an Ad; its view holder is created and bound by hand,
            // off screen, so that the row's shown text can be read.
            if (adapter.getItemAtPosition(i) instanceof LibertyAdPlaceholder) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder((com.ebay.app.common.adapters.viewholders.AdViewHolder) holder, i);
                // A placeholder that shows nothing yields "sponsored: " with nothing after it, as
                // the refused-ad and debug-switch tests expect.
                rows.add("sponsored: " + shownText(holder.itemView));
            } else {
                // Every other item, the partner ad included, is read as an Ad by its title.
                rows.add(((Ad) adapter.getItemAtPosition(i)).getTitle());
            }
        }
        return rows;
    }

    /** The text of the visible views under a view, "" when it is hidden. */
    private static String shownText(View view) {
        // A hidden view counts as empty together with its whole subtree, whatever its children's
        // own visibility.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Child texts are joined depth first in child order with no separator, and a view that is
        // neither text nor group adds nothing; hence strings like the expected "Apps for
        // harpsichordZone 2Install".
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void startInitializesLibertyWithTheAppsSettingsAndLoadsTheServersSlots() throws Exception {
        // Only the main switch is set, and the slot configuration still loads at start.
        remoteConfig("bLibertyEnabled", true);
        startOnHome();

        assertEquals(Liberty.LibertyConfig.Platform.CA, Liberty.getConfig().getPlatform());
        assertEquals("ca-android", Liberty.getConfig().getClientId());
        // Slots are looked up by page type and index 0: the sticky bottom slot is DFP, and the
        // fourth configuration of the same page, at index 3, is AdSense.
        assertEquals(SponsoredAdType.DFP, Liberty.getConfigManager()
                .getAdConfiguration(SponsoredAdAttributionPageType.PAGE_ATTR_SRP_S, 0, "srp_sticky_bottom").getAdType());
        assertEquals(SponsoredAdType.AdSense, Liberty.getConfigManager()
                .getAdConfigurations(SponsoredAdAttributionPageType.PAGE_ATTR_SRP_S, 0).get(3).getAdType());
    }

    @Test
    public void resultsShowTheStickyAdAndSponsoredRowsAtTheConfiguredPositions() throws Exception {
        enableSrpAds();
        Activity results = search("in");
        StartApp.settle(500);

        // Sponsored rows sit at positions 1 and 3 among the five ads: a display ad with its two
        // sizes, then text ads requested with the keyword "in".
        assertEquals(List.of("2015 hatchback, low mileage", "sponsored: Ad /ca_app/srp_row_1 [300x250, 320x50]",
                "Wanted: gaming monitor", "sponsored: 2 text ads for \"in\"", "Laptop 14 inch, 16 GB",
                "Oak dining table", "Walnut dining table, extendable"), rows(results));
        assertEquals("Ad /ca_app/srp_sticky_bottom [320x50]", shownText(results.findViewById(R.id.srp_sticky_bottom_ad)));
    }

    @Test
    public void libertySwitchedOffByTheRemoteConfigShowsNoSponsoredAds() throws Exception {
        // With the main switch off, the SRP switch has no effect: no placeholder rows are inserted
        // and the sticky slot stays hidden, unlike with the debug switch, which keeps empty
        // placeholders.
        remoteConfig("bLibertyEnabled", false);
        remoteConfig("bLibertyEnabledSrp", true);
        Activity results = search("in");

        assertEquals(List.of("2015 hatchback, low mileage", "Wanted: gaming monitor", "Laptop 14 inch, 16 GB",
                "Oak dining table", "Walnut dining table, extendable"), rows(results));
        assertEquals("", shownText(results.findViewById(R.id.srp_sticky_bottom_ad)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // pictures decoded for real: an answer that is none draws nothing
    public void searchThatFindsNothingShowsTheZeroResultsAds() throws Exception {
        enableSrpAds();
        // A keyword with no results, so the zero-results slots are the ones filled.
        Activity results = search("harpsichord");

        assertEquals("Ad /ca_app/zsrp_top [320x50]", shownText(results.findViewById(R.id.zsrp_top_ad)));
        assertEquals("2 text ads for \"harpsichord\"", shownText(results.findViewById(R.id.zsrp_text_ad)));
        assertEquals("Ad /ca_app/zsrp_display [300x250, 320x50]", shownText(results.findViewById(R.id.zsrp_display_ad)));
        assertEquals("Ad /ca_app/zsrp [300x250]", shownText(results.findViewById(R.id.zsrp_legacy_ad)));
        assertEquals("Apps for harpsichordZone 2Install", shownText(results.findViewById(R.id.zsrp_pubnative_ad)));
        ImageView icon = results.findViewById(R.id.zsrp_pubnative_ad).findViewById(R.id.ad_image);
        // Settles in 200 ms steps until the icon is a square bitmap; after 25 waits, at 5000 ms,
        // the assertion fails and reports the drawable's size at that moment.
        for (int waited = 0; !(icon.getDrawable() instanceof BitmapDrawable) || icon.getDrawable().getIntrinsicWidth() != icon.getDrawable().getIntrinsicHeight(); waited += 200) {
            // the placeholder (48 x 36) shows until the icon (a square picture) is drawn
            assertTrue("the card's icon, not " + (icon.getDrawable() == null ? "nothing" : icon.getDrawable().getIntrinsicWidth() + " x " + icon.getDrawable().getIntrinsicHeight()), waited < 5000);
            StartApp.settle(200);
        }
        // A search with no results shows no sticky banner.
        assertEquals("", shownText(results.findViewById(R.id.srp_sticky_bottom_ad)));

        results.findViewById(R.id.ad_card).performClick();
        // The card's tap starts an ACTION_VIEW intent for the server's click URL of zone 2, which
        // Robolectric records rather than opens.
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.getBaseUrl() + "pubnative/click?zone=2", opened.getDataString());
    }

    @Test
    public void adTheNetworkRefusesLeavesItsSlotHiddenAndTheResultsGoOn() throws Exception {
        enableSrpAds();
        server.sponsored().setLibertySlot("srpb", "srp_row_1", "AdSense");   // a browse has no query to ask text ads for
        // An empty keyword makes this a browse, whose results differ from those of the keyword
        // searches.
        Activity results = search("");
        StartApp.settle(500);

        // The AdSense row keeps its place at position 1 but shows nothing, while the ads after it
        // and the sticky banner are unaffected.
        assertEquals(List.of("One-bedroom apartment downtown", "sponsored: ", "2015 hatchback, low mileage",
                "Wanted: gaming monitor", "Laptop 14 inch, 16 GB", "Oak dining table", "Grey fabric sofa"), rows(results));
        assertEquals("Ad /ca_app/srp_sticky_bottom [320x50]", shownText(results.findViewById(R.id.srp_sticky_bottom_ad)));
    }

    @Test
    public void partnerAdsOfTheSearchFollowTheResults() throws Exception {
        // No remote-config switch is set here, so the only extra row is the partner ad, which
        // follows the single search result.
        Activity results = search("table");

        assertEquals(List.of("Oak dining table", "Walnut dining table, extendable"), rows(results));
        RecyclerView list = results.findViewById(R.id.ad_list_recycler);
        assertTrue(((AdListRecyclerViewAdapter) list.getAdapter()).getItemAtPosition(1) instanceof TreebayAd);
    }

    /** An ad's details, opened from the results: its sponsored, DFP and AdSense slots show their ads, and the sticky banner closes. */
    @Test
    public void adDetailsShowTheirSlotsAdsAndTheStickyBannerCloses() throws Exception {
        remoteConfig("bLibertyEnabled", true);
        remoteConfig("bLibertyEnabledVip", true);
        Activity results = search("table");
        RecyclerView list = results.findViewById(R.id.ad_list_recycler);
        // measure(0, 0) passes UNSPECIFIED specs; the 1080 by 5000 px layout creates the view
        // holders, so findViewHolderForAdapterPosition(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Taps the first result, "Oak dining table", whose title becomes the query of the details
        // screen's text slots.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity details = Robolectric.buildActivity(SearchAdDetailsActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
        StartApp.settle(1500);

        assertEquals("Ad /ca_app/vip_display_bottom [300x250, 320x50]", shownText(details.findViewById(R.id.vip_display_bottom_ad)));
        // The three text slots ask for 2, 4 and 1 ads, all with the ad's title as the query.
        assertEquals("2 text ads for \"Oak dining table\"", shownText(details.findViewById(R.id.vip_text_bottom_ad)));
        assertEquals("4 text ads for \"Oak dining table\"", shownText(details.findViewById(R.id.vip_preceding_text_bottom_ad)));
        assertEquals("Ad /ca_app/vip [300x250]", shownText(details.findViewById(R.id.vip_dfp_ad)));
        assertEquals("1 text ads for \"Oak dining table\"", shownText(details.findViewById(R.id.vip_adsense_ad)));
        View banner = details.findViewById(R.id.vip_sticky_banner);
        assertEquals("Ad /ca_app/vip_sticky [320x50]", shownText(banner));

        banner.findViewById(R.id.close_sticky_banner).performClick();
        // Closing the banner hides it, so shownText returns "" for the whole banner.
        assertEquals("", shownText(banner));
    }

    /** An ad edited and saved from My Ads: its post-complete screen shows the post-complete slot's ad. */
    @Test
    public void postCompleteScreenShowsItsSlotsAd() throws Exception {
        remoteConfig("bLibertyEnabled", true);
        startOnHome();
        UserAccountManager.getInstance().logIn("501", "token");
        // With the "editAdIdKey" extra, My Ads starts the editor for ad 1001 itself; that intent
        // is read back from its shadow.
        Intent link = new Intent(home, MyAdsActivity.class).putExtra("args", new Bundle()).putExtra("editAdIdKey", "1001");
        Activity myAds = Robolectric.buildActivity(MyAdsActivity.class, link).setup().get();
        StartApp.settle(1500);
        Activity editor = Robolectric.buildActivity(EditAdActivity.class, shadowOf(myAds).getNextStartedActivity()).setup().get();
        editor.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        StartApp.settle(600);
        editor.findViewById(R.id.post_ad_button).performClick();
        // Saving starts PostAdService through the application; Robolectric only records the start,
        // so the service is built and its command is run by hand with flags 0 and start id 1.
        Intent service = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        Robolectric.buildService(PostAdService.class, service).create().startCommand(0, 1);
        StartApp.settle(2000);

        Activity done = Robolectric.buildActivity(EditCompleteActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        StartApp.settle(500);
        assertEquals("Ad /ca_app/syi_post_success_bottom [300x250, 320x50]", shownText(done.findViewById(R.id.syi_complete_ad)));
    }

    /** The AdSense cache loads ahead, hands a ready ad out, keeps a caller waiting while loading and tells it when none came. */
    @Test
    public void adSenseCacheHandsOutReadyAdsAndTellsAWaitingCallerWhenNoneLoads() throws Exception {
        startOnHome();
        List<String> answers = new ArrayList<>();
        AdSenseAdCache.AdRequestCallback callback = new AdSenseAdCache.AdRequestCallback() {
            @Override
            public void onAdReady(AdSenseAdLoader adSenseAd) {
                answers.add("ad");
            }

            @Override
            public void onNoAd() {
                answers.add("none");
            }
        };
        AdSenseAdCache cache = new AdSenseAdCache(home, new FrameLayout(home),
                new DynamicHeightSearchAdRequest.Builder().setQuery("oak table").build(), 300);
        cache.fetchAd(callback);                  // still loading: waits, and gets the loaded ad
        StartApp.settle(200);
        cache.fetchAd(callback);                  // one is ready by now
        StartApp.settle(200);

        AdSenseAdCache noQuery = new AdSenseAdCache(home, new FrameLayout(home),
                new DynamicHeightSearchAdRequest.Builder().build(), 300);
        noQuery.fetchAd(callback);                // waits; the load fails
        StartApp.settle(200);

        // Both requests to the cache with a query get an ad, the second from the ad already
        // loaded; the cache without a query reports none, so the callback sees exactly three
        // answers in this order.
        assertEquals(List.of("ad", "ad", "none"), answers);
    }

    /** The debug menu's switch turns Liberty's ads off whatever the remote config says; the results go on. */
    @Test
    public void libertySwitchedOffInTheDebugMenuLoadsNoSponsoredAds() throws Exception {
        enableSrpAds();
        // The debug store's switch is set after the remote switches are on, so it overrides them.
        new StateUtils().setDisableLiberty(true);
        Activity results = search("in");

        // Placeholders still take positions 1 and 3 but stay empty, since only the loading is
        // switched off; the sticky slot shows nothing.
        assertEquals(List.of("2015 hatchback, low mileage", "sponsored: ", "Wanted: gaming monitor", "sponsored: ",
                "Laptop 14 inch, 16 GB", "Oak dining table", "Walnut dining table, extendable"), rows(results));
        assertEquals("", shownText(results.findViewById(R.id.srp_sticky_bottom_ad)));
    }

    /** Text networks stay off the sticky slot, native shopping ads off display slots. */
    @Test
    public void eachSlotOffersLibertyTheNetworksItsPlacementAllows() throws Exception {
        // Reads the app's Liberty settings directly; this test does not launch the app.
        LibertyConfig config = SponsoredAdConfig.getInstance().getLibertyConfig();

        // Lists are compared in order, so each slot's networks must come in this order; the sticky
        // slot offers no AdSense text network, and zsrp_display offers no native shopping ads.
        assertEquals(List.of(SponsoredAdType.DFP, SponsoredAdType.DFP_WITH_PREBID, SponsoredAdType.AdSenseForShoppingNative),
                types(config.getSupportedConfigurations(SponsoredAdEventFactory.createSrpParamData(null, null, null), "srp_sticky_bottom")));
        assertEquals(List.of(SponsoredAdType.DFP, SponsoredAdType.DFP_WITH_PREBID, SponsoredAdType.AdSense, SponsoredAdType.AdSenseForShopping),
                types(config.getSupportedConfigurations(SponsoredAdEventFactory.zsrpDisplayParams(0, null, null), "zsrp_display")));
        assertEquals(List.of(SponsoredAdType.DFP, SponsoredAdType.DFP_WITH_PREBID, SponsoredAdType.AdSense,
                        SponsoredAdType.AdSenseForShopping, SponsoredAdType.AdSenseForShoppingNative),
                types(config.getSupportedConfigurations(SponsoredAdEventFactory.zsrpTextParams(null, null), "zsrp_text")));
    }

    /**
     * Every entry is cast to AdConfiguration, and any other object would throw ClassCastException.
     */
    private static List<SponsoredAdType> types(List<Object> configurations) {
        List<SponsoredAdType> types = new ArrayList<>();
        for (Object configuration : configurations) {
            types.add(((AdConfiguration) configuration).getAdType());
        }
        return types;
    }

    @Test
    public void partnerFeedThatFailsLeavesTheResultsAlone() throws Exception {
        startOnHome();
        // Set after startup and before the search, so that search's partner requests go to the
        // server's no-feed/ path.
        System.setProperty("treebay.baseUrl", server.getBaseUrl() + "no-feed/");
        Activity results = searchFromHome("table");

        // Only the search's own result remains, and the partner's failure shows as an ERROR status
        // on its repository rather than as a row.
        assertEquals(List.of("Oak dining table"), rows(results));
        assertEquals(TreebayRepository.Status.ERROR, TreebayRepository.getInstance().getStatus());
    }
}
