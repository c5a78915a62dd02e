package com.ebay.app.common.models.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** A PAPI ad JSON read by Gson and mapped to the app's Ad. */
@RunWith(RobolectricTestRunner.class)
public class PapiAdMapperTest {

    private static RawPapiAd read() {
        return new Gson().fromJson(new InputStreamReader(
                PapiAdMapperTest.class.getResourceAsStream("/papi/ad.json"), StandardCharsets.UTF_8), RawPapiAd.class);
    }

    @Test
    public void mapsAPapiAdWithPriceLocationAttributesAndPictures() {
        Ad ad = new PapiAdMapper().mapFromRaw(read());

        assertEquals("1500000001", ad.getId());
        assertEquals("245", ad.getCategoryId());
        assertEquals("OFFERED", ad.getAdType());
        assertEquals(Ad.AdStatus.ACTIVE, ad.getStatus());
        // price: PAPI's type names in the app's form, the symbol from the site's currencies
        assertEquals("120.5", ad.getPriceValue());
        assertEquals("SPECIFIED_AMOUNT", ad.getPriceType());
        assertEquals("CAD", ad.getCurrencyCode());
        assertEquals("$", ad.getCurrencySymbol());
        // location
        assertEquals("1700281", ad.getLocationId());
        assertEquals("45.42", ad.getAddressLatitude());
        assertEquals("K1P 1J1", ad.getAddressZipCode());
        assertEquals("", ad.getAddressStreet());
        assertEquals("true", ad.getVisibleOnMap());
        // attributes: first value selected, labels fall back to the values
        AttributeData condition = ad.getAttributeDataList().get(0);
        assertEquals("used", condition.getSelectedOption());
        assertEquals("Used", condition.getAttributeValueLabels().get(0));
        assertEquals("true", ad.getAttributeDataList().get(1).getAttributeValueLabels().get(0));
        // pictures: one per inner list, one URL per size
        assertEquals(2, ad.getPictureCount());
        assertEquals("http://127.0.0.1/p/1_t.jpg", ad.getPictures().get(0).getAdListUrl());
        assertNull(ad.getPictures().get(1).getAdListUrl());
        // contact methods, features, counters
        assertTrue(ad.isContactMethodEnabled(Ad.ContactMethod.EMAIL));
        assertFalse(ad.isContactMethodEnabled(Ad.ContactMethod.PHONE));
        assertTrue(ad.getActiveFeatures().contains("TOP_AD"));
        assertFalse(ad.getActiveFeatures().contains("URGENT"));
        assertTrue(ad.getPurchasedFeatures().contains("URGENT"));
        assertEquals("42", ad.getAdViewCount());
    }

    @Test
    public void unknownEnumNamesAndMissingPartsMapToDefaults() {
        RawPapiAd raw = new Gson().fromJson("{\"id\":\"9\",\"status\":\"frozen\"}", RawPapiAd.class);
        Ad ad = new PapiAdMapper().mapFromRaw(raw);
        // an unknown status string reads as null in Gson, and null maps to UNKNOWN
        assertEquals(Ad.AdStatus.UNKNOWN, ad.getStatus());
        assertEquals("CAD", ad.getCurrencyCode());
        assertNull(ad.getPriceValue());
        assertEquals(0, ad.getPictureCount());
        assertNull(new PapiAdMapper().mapFromRaw(null));
    }
}
