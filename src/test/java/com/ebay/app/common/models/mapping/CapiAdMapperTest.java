/*
 * Reads an XML ad resource into a RawCapiAd with Simple XML's Persister and checks what
 * CapiAdMapper turns it into. The first test walks through the mapped ad part by part. The second
 * builds the mapper with true and gives it a request ad to fill. The third feeds in a raw ad with
 * an unreadable date, and then null.
 */
package com.ebay.app.common.models.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawCapiAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

import java.util.Calendar;
import java.util.TimeZone;

/** A CAPI ad document read by Simple XML and mapped to the app's Ad. */
@RunWith(RobolectricTestRunner.class)
public class CapiAdMapperTest {

    /**
     * The leading slash resolves the resource from the classpath root. The false turns off strict
     * reading, so elements in the XML that RawCapiAd does not declare are skipped instead of
     * failing the read.
     */
    static RawCapiAd read(String resource) throws Exception {
        return new Persister().read(RawCapiAd.class, CapiAdMapperTest.class.getResourceAsStream(resource), false);
    }

    @Test
    public void mapsACapiAdWithPriceLocationAttributesPicturesContactMethodsFeaturesDatesAndStats() throws Exception {
        Ad ad = new CapiAdMapper().mapFromRaw(read("/capi/ad.xml"));

        assertEquals("1234", ad.getId());
        assertEquals("Road bike", ad.getTitle());
        assertEquals(Ad.AdStatus.ACTIVE, ad.getStatus());
        assertEquals("OFFERED", ad.getAdType());
        assertEquals("644", ad.getCategoryId());
        // price
        assertEquals("350.00", ad.getPriceValue());
        assertEquals("SPECIFIED_AMOUNT", ad.getPriceType());
        assertEquals("CAD", ad.getCurrencyCode());
        assertEquals("$", ad.getCurrencySymbol());
        // location: the last (most specific) one, and the address
        assertEquals("1700273", ad.getLocationId());
        assertEquals("Toronto (GTA)", ad.getLocationLocalizedName());
        // The location's latitude and the address's latitude are read separately, which is why
        // they can differ, as 43.65 and 43.64 do here.
        assertEquals("43.65", ad.getLocationLatitude());
        assertEquals("Toronto", ad.getAddressCity());
        // An address without a street maps to an empty string, not null.
        assertEquals("", ad.getAddressStreet());
        assertEquals("true", ad.getVisibleOnMap());
        assertEquals("43.64", ad.getAddressLatitude());
        // attributes, in order, the enum one with its options
        assertEquals(2, ad.getAttributeDataList().size());
        AttributeData condition = ad.getAttributeDataList().get(0);
        assertEquals("condition", condition.getName());
        assertEquals("used", condition.getSelectedOption());
        assertEquals("Used", condition.getAttributeValueLabels().get(0));
        assertEquals(AttributeData.AttributeType.ENUM, condition.getType());
        assertEquals(2, condition.getOptionsList().size());
        assertEquals("56", ad.getAttributeDataList().get(1).getSelectedOption());
        // pictures, one URL per size
        assertEquals(2, ad.getPictureCount());
        assertEquals("http://127.0.0.1/img/1_thumb.jpg", ad.getPictures().get(0).getAdListUrl());
        assertEquals("http://127.0.0.1/img/1_large.jpg", ad.getPictures().get(0).getDetailsUrl());
        // The second picture yields no list-size URL, and the mapper leaves that URL null.
        assertNull(ad.getPictures().get(1).getAdListUrl());
        // contact methods, features, dates, counters
        assertTrue(ad.isContactMethodEnabled(Ad.ContactMethod.CHAT));
        assertFalse(ad.isContactMethodEnabled(Ad.ContactMethod.PHONE));
        assertFalse(ad.isContactMethodEnabled(Ad.ContactMethod.EMAIL));
        // a feature with display="false" is bought but not shown
        assertTrue(ad.getActiveFeatures().contains("AD_HIGHLIGHT"));
        assertFalse(ad.getActiveFeatures().contains("AD_URGENT"));
        assertTrue(ad.getPurchasedFeatures().contains("AD_URGENT"));
        // The post date is read in UTC so that the hour check does not depend on the machine's
        // time zone.
        Calendar posted = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        posted.setTime(ad.getPostDate());
        assertEquals(2023, posted.get(Calendar.YEAR));
        assertEquals(10, posted.get(Calendar.HOUR_OF_DAY));
        assertEquals("17", ad.getAdViewCount());
        // Line breaks in the description survive into the formatted text.
        assertEquals("Light frame\nnew tyres", ad.getFormattedDescription().toString());
    }

    @Test
    public void keepsExistingStatsWhenPreferredAndReusesTheRequestAd() throws Exception {
        Ad existing = new Ad();
        existing.setAdViewCount("99");
        // With true, the mapper keeps the view count already on the request ad (99) instead of the
        // resource's 17. Title and the other fields are still written over it.
        CapiAdMapper mapper = new CapiAdMapper(true);
        mapper.setRequestAd(existing);

        Ad ad = mapper.mapFromRaw(read("/capi/ad.xml"));

        // This checks identity, not equality: the returned ad must be the very object handed in
        // with setRequestAd.
        assertTrue(ad == existing);
        assertEquals("99", ad.getAdViewCount());
        assertEquals("Road bike", ad.getTitle());
    }

    @Test
    public void unreadableDatesAndAMissingRawAdLeaveTheAdAlone() {
        RawCapiAd raw = new RawCapiAd();
        // A start time that does not parse as a date leaves the post date null instead of
        // throwing.
        raw.startDateTime = "next tuesday";
        Ad ad = new CapiAdMapper().mapFromRaw(raw);
        assertNull(ad.getPostDate());
        // no price block: the site's default currency
        assertEquals("CAD", ad.getCurrencyCode());

        // A null raw ad still yields an ad, but an empty one with no id.
        Ad untouched = new CapiAdMapper().mapFromRaw(null);
        assertNull(untouched.getId());
    }
}
