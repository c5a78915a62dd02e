/*
 * Runs ApiProxy calls end to end against a ClassifiedsApiServer on loopback, with the global API
 * constants pointed at that server, so both CAPI and PAPI calls reach it. setUp starts a new
 * server for each test and tearDown stops it. Most tests run Retrofit calls synchronously with
 * execute() and read the mapped body. The error test instead enqueues calls and spins the main
 * looper until the ApiCallback reports a failure.
 */
package com.ebay.app.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.ApiConfig;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.mapping.AdToRawAdMapper;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.PapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.ClassifiedsApiConstants;
import com.ebay.app.common.networking.api.DefaultClassifiedsApiConstants;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.search.models.mapping.SavedSearchToRawSavedSearchMapper;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The API proxy against the stand-in classifieds API server on loopback: the answers reach the app
 * mapped to its models, a posted ad comes back, and an error document or a network failure reaches
 * the callback as an ApiError.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiProxyTest {
    private ClassifiedsApiServer server;
    /**
     * The proxy is built before setUp installs the constants, yet the tests expect its calls to
     * reach the server configured afterwards.
     */
    private final ApiProxy proxy = new ApiProxy();

    @Before
    public void setUp() throws Exception {
        server = ClassifiedsApiServer.start(0);
        // ClassifiedsApiConstants holds one shared instance, so each test repoints it at the base
        // URL of that test's server.
        ClassifiedsApiConstants.setInstance(new DefaultClassifiedsApiConstants(server.getBaseUrl()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchesAdsAndSuggestionsThroughCapiAndPapi() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", "10");
        params.put("q", "sofa");
        // execute() runs the call on the test thread; body() is the response already mapped to
        // AdList, so these asserts check the mapping of id, title, price, category and location.
        AdList capi = proxy.searchAds2(params, false, 0, 20).execute().body();
        assertEquals(1, capi.getTotalAds());
        Ad sofa = capi.getAdList().get(0);
        assertEquals("1001", sofa.getId());
        assertEquals("Grey fabric sofa", sofa.getTitle());
        assertEquals("350.00", sofa.getPriceValue());
        assertEquals("101", sofa.getCategoryId());
        assertEquals("11", sofa.getLocationId());

        // Without "q", the PAPI search matches by category alone. The total reports every match
        // (4), while the last argument of 1 limits the returned list to a single ad.
        params.remove("q");
        AdList papi = proxy.search2(params, 0, 1).execute().body();
        assertEquals(4, papi.getTotalAds());
        assertEquals(1, papi.getAdList().size());

        // The histogram maps category id to a count held as a string: "101" gives "2".
        AdList histogram = proxy.getCategoriesHistogram2(new HashMap<>()).execute().body();
        assertEquals("2", histogram.getHistogram().get("101"));

        // Suggestions for the prefix "d" come back in server order: "downtown" with its category
        // id, then "dining".
        List<Suggestion> suggestions = proxy.getSearchSuggestions2(10, true, null, "d").execute().body().getSuggestions();
        assertEquals(2, suggestions.size());
        assertEquals("downtown", suggestions.get(0).getName());
        assertEquals("301", suggestions.get(0).getCategoryId());
        assertEquals("dining", suggestions.get(1).getName());
    }

    @Test
    public void loadsCategoryAndLocationTrees() throws Exception {
        Category root = proxy.getCategoryTree(null).execute().body();
        assertEquals("All Categories", root.getName());
        // The tree is nested root, first child, then that child's first child. Furniture's parent
        // id "10" shows that parent links are set while mapping.
        Category furniture = (Category) ((Category) root.getChildren().get(0)).getChildren().get(0);
        assertEquals("Furniture", furniture.getName());
        assertEquals("10", furniture.getParent().getId());

        // Locations map to the same shape; latitude is compared within a 0.001 tolerance.
        Location canada = proxy.getLocationTree(null).execute().body();
        Location toronto = (Location) ((Location) canada.getChildren().get(0)).getChildren().get(0);
        assertEquals("Toronto", toronto.getName());
        assertEquals(43.65, toronto.getLatitude(), 0.001);
        assertEquals("Ontario", toronto.getParent().getName());
    }

    @Test
    public void postsAnAdAndGetsItBackMapped() throws Exception {
        Ad ad = new Ad();
        ad.setTitle("Walnut bookshelf");
        ad.setDescription("Five shelves.");
        ad.setAdType("OFFERED");
        ad.setPriceValue("120.00");
        ad.setPriceType("SPECIFIED_AMOUNT");
        ad.setCategoryId("101");
        ad.setLocationId("12");
        // The server assigns the id. The returned ad is mapped back with the title, price and
        // location that were sent.
        Ad posted = proxy.postAd(ad).execute().body();
        assertNotNull(posted.getId());
        assertEquals("Walnut bookshelf", posted.getTitle());
        assertEquals("120.00", posted.getPriceValue());
        assertEquals("12", posted.getLocationId());

        Map<String, String> params = new HashMap<>();
        params.put("q", "bookshelf");
        // Searching for "bookshelf" returns the new ad, so the post was stored on the server.
        assertEquals(posted.getId(), proxy.searchAds2(params, false, 0, 20).execute().body().getAdList().get(0).getId());

        // This second proxy overrides only postAdApiType to PAPI, so the same ad goes through the
        // PAPI posting path.
        ApiProxy papi = new ApiProxy(new CapiServiceProvider(), new PapiServiceProvider(), new AdToRawAdMapper(),
                new SavedSearchToRawSavedSearchMapper(), new ApiConfig() {
            @Override
            public ApiType postAdApiType() {
                return ApiType.PAPI;
            }
        });
        // The same Ad object is reused with a new title. The later search then counts both
        // bookshelves, giving 2.
        ad.setTitle("Pine bookshelf");
        Ad papiPosted = papi.postAd(ad).execute().body();
        assertEquals("Pine bookshelf", papiPosted.getTitle());
        assertEquals("101", papiPosted.getCategoryId());
        assertEquals(2, proxy.searchAds2(params, false, 0, 20).execute().body().getTotalAds());
    }

    @Test
    public void savesListsAndDeletesASavedSearch() throws Exception {
        SavedSearch saved = new SavedSearch();
        saved.setAlertType(SavedSearch.AlertType.SAVED_SEARCH);
        saved.setAlertTypes(Collections.singletonList(new SavedSearchAlertType(SavedSearchAlertType.DestinationType.EMAIL,
                "alice@example.com", SavedSearchAlertType.StatusType.ACTIVE, "DAILY")));
        saved.setDescription("Sofas in Toronto");
        // The URL is built from the server's CAPI base, so the saved search points at this
        // server's ad search.
        saved.setUrl(server.getCapiBaseUrl() + "ads?q=sofa&locationId=11");
        SavedSearch created = proxy.createSavedSearch2(saved).execute().body();
        assertNotNull(created.getId());
        assertEquals(saved.getUrl(), created.getUrl());

        // The list holds only the search just created. Its alert type, destination and status come
        // back as the same enum values.
        SavedSearchList list = proxy.getAllSavedSearches2("501", 0, 20).execute().body();
        assertEquals(1, list.totalAlerts);
        SavedSearch listed = list.alerts.get(0);
        assertEquals(SavedSearch.AlertType.SAVED_SEARCH, listed.getAlertType());
        assertEquals("Sofas in Toronto", listed.getDescription());
        assertEquals(SavedSearchAlertType.DestinationType.EMAIL, listed.getAlertTypes().get(0).destinationType);
        assertEquals(SavedSearchAlertType.StatusType.ACTIVE, listed.getAlertTypes().get(0).statusType);

        assertTrue(proxy.deleteSavedSearch2(created.getId()).execute().isSuccessful());
        // After the delete, listing without a username returns no alerts.
        assertEquals(0, proxy.getAllSavedSearchesSansUsername(0, 20).execute().body().alerts.size());
    }

    @Test
    public void errorsReachCallbackAsApiError() {
        Ad missing = new Ad();
        missing.setId("9999");
        // The server's error document for the missing ad reaches onFail as API_ERROR, carrying the
        // server's message.
        ApiError capi = failure(proxy.getAdDetails2(missing, null));
        assertEquals(ApiErrorCode.API_ERROR, capi.getErrorCode());
        assertEquals("No ad 9999", capi.getMessage());

        Map<String, String> params = new HashMap<>();
        // A non-numeric minPrice makes PAPI reject the search; the message echoes the bad value.
        params.put("minPrice", "cheap");
        ApiError papi = failure(proxy.search2(params, 0, 20));
        assertEquals(ApiErrorCode.API_ERROR, papi.getErrorCode());
        assertTrue(papi.getMessage().contains("cheap"));

        // Once the server is stopped, the connection itself fails. That is reported as
        // NETWORK_FAILURE_ERROR rather than API_ERROR.
        server.stop();
        assertEquals(ApiErrorCode.NETWORK_FAILURE_ERROR, failure(proxy.getCategoryTree(null)).getErrorCode());
    }

    /**
     * enqueue delivers the callback on the main looper, which Robolectric runs only when idled. So
     * the loop idles until an error arrives or 10 seconds pass. onSuccess records nothing, so a
     * call that succeeds fails the assertNotNull.
     */
    private static <T> ApiError failure(retrofit2.Call<T> call) {
        // A one-element array lets the anonymous callback store its result, since a captured local
        // must be effectively final.
        final ApiError[] error = new ApiError[1];
        call.enqueue(new ApiCallback<T>() {
            @Override
            protected void onSuccess(T result) {
            }

            @Override
            protected void onFail(ApiError apiError) {
                error[0] = apiError;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (error[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(error[0]);
        return error[0];
    }
}
