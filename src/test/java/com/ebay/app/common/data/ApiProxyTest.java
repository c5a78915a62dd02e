package com.ebay.app.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ClassifiedsApiConstants;
import com.ebay.app.common.networking.api.DefaultClassifiedsApiConstants;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The API proxy against the stand-in classifieds API server on loopback: the answers reach the app
 * mapped to its models, and an error document reaches the callback as an ApiError.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiProxyTest {
    private ClassifiedsApiServer server;
    private final ApiProxy proxy = new ApiProxy();

    @Before
    public void setUp() throws Exception {
        server = ClassifiedsApiServer.start(0);
        ClassifiedsApiConstants.setInstance(new DefaultClassifiedsApiConstants(server.getBaseUrl()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchesAdsThroughCapiAndPapi() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", "10");
        params.put("q", "sofa");
        AdList capi = proxy.searchAds2(params, false, 0, 20).execute().body();
        assertEquals(1, capi.getTotalAds());
        Ad sofa = capi.getAdList().get(0);
        assertEquals("1001", sofa.getId());
        assertEquals("Grey fabric sofa", sofa.getTitle());
        assertEquals("350.00", sofa.getPriceValue());
        assertEquals("101", sofa.getCategoryId());
        assertEquals("11", sofa.getLocationId());

        params.remove("q");
        AdList papi = proxy.search2(params, 0, 1).execute().body();
        assertEquals(4, papi.getTotalAds());
        assertEquals(1, papi.getAdList().size());

        AdList histogram = proxy.getCategoriesHistogram2(new HashMap<>()).execute().body();
        assertEquals("2", histogram.getHistogram().get("101"));
    }

    @Test
    public void loadsCategoryAndLocationTrees() throws Exception {
        Category root = proxy.getCategoryTree(null).execute().body();
        assertEquals("All Categories", root.getName());
        Category furniture = (Category) ((Category) root.getChildren().get(0)).getChildren().get(0);
        assertEquals("Furniture", furniture.getName());
        assertEquals("10", furniture.getParent().getId());

        Location canada = proxy.getLocationTree(null).execute().body();
        Location toronto = (Location) ((Location) canada.getChildren().get(0)).getChildren().get(0);
        assertEquals("Toronto", toronto.getName());
        assertEquals(43.65, toronto.getLatitude(), 0.001);
        assertEquals("Ontario", toronto.getParent().getName());
    }

    @Test
    public void errorDocumentReachesCallbackAsApiError() {
        Ad missing = new Ad();
        missing.setId("9999");
        final ApiError[] error = new ApiError[1];
        proxy.getAdDetails2(missing, null).enqueue(new ApiCallback<Ad>() {
            @Override
            protected void onSuccess(Ad result) {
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
        assertEquals("No ad 9999", error[0].getMessage());
        assertTrue(error[0].getErrorCode() != null);
    }
}
