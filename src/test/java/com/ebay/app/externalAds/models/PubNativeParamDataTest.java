/*
 * Builds PubNativeParamData from PubNativeConfig, a search, a placement, a location and an id,
 * then checks the map that toRequestMap returns. The placement picks the zoneid, and the search
 * keyword becomes comma-separated keywords. The location becomes lat and long, and each missing
 * input leaves its key out of the map. Robolectric runs the test so that android.location.Location
 * works on the JVM.
 */
package com.ebay.app.externalAds.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.location.Location;

import com.ebay.app.common.config.PubNativeConfig;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A PubNative ad request's parameters, built from the app's settings, the search and the device's position. */
@RunWith(RobolectricTestRunner.class)
public class PubNativeParamDataTest {

    @Test
    public void theRequestCarriesTheZoneOfThePlacementTheKeywordsAndThePosition() {
        SearchParameters search = new SearchParametersFactory.Builder().setKeyword("red bike").build();
        Location location = new Location("gps");
        location.setLatitude(43.5);
        location.setLongitude(-79.25);

        Map<String, String> srp = new PubNativeParamData(PubNativeConfig.getInstance(), search,
                PubNativeParamData.PlacementType.SRP, location, "g-1").toRequestMap();
        // SRP gets zone 1 here and Z_SRP gets zone 2 below, both taken from the config instance.
        assertEquals("1", srp.get("zoneid"));
        // The space in the keyword "red bike" comes out as a comma.
        assertEquals("red,bike", srp.get("keywords"));
        assertEquals("43.5", srp.get("lat"));
        assertEquals("-79.25", srp.get("long"));
        assertEquals("g-1", srp.get("gid"));
        assertEquals("android", srp.get("os"));
        assertFalse(srp.containsKey("tag"));

        // Search, location and id are all null: the map still gets a zone but no keywords, lat or
        // gid keys.
        Map<String, String> zeroSrp = new PubNativeParamData(PubNativeConfig.getInstance(), null,
                PubNativeParamData.PlacementType.Z_SRP, null, null).toRequestMap();
        assertEquals("2", zeroSrp.get("zoneid"));
        assertFalse(zeroSrp.containsKey("keywords"));
        assertFalse(zeroSrp.containsKey("lat"));
        assertFalse(zeroSrp.containsKey("gid"));
    }
}
