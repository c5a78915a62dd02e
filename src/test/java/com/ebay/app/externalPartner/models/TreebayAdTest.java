/*
 * Writes a TreebayAd to an Android Parcel and reads it back through CREATOR. It then checks that
 * the fields survive, along with the partner flags, the default category and the map intent built
 * from the ad's place. A second test checks how TreebayAdPlaceholder equality follows its index.
 */
package com.ebay.app.externalPartner.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Partner (Treebay) ads in an ad list: through a parcel, on a map, and their placeholders. */
@RunWith(RobolectricTestRunner.class)
public class TreebayAdTest {

    @Test
    public void aPartnerAdKeepsItsPlaceThroughAParcelAndOnTheMap() {
        TreebayAd ad = new TreebayAd();
        ad.setId("t1");
        ad.setTitle("Guitar");
        ad.setLocationName("Kitsilano");
        ad.setRegion("BC");
        ad.setCity("Vancouver");

        Parcel parcel = Parcel.obtain();
        ad.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; otherwise createFromParcel would start
        // after the written data.
        parcel.setDataPosition(0);
        TreebayAd read = TreebayAd.CREATOR.createFromParcel(parcel);

        assertEquals("t1", read.getId());
        assertEquals("Guitar", read.getTitle());
        assertEquals("Vancouver", read.getCity());
        // The address string is the location name alone, while the map query below joins location
        // name, region and city, URL-encoded with %2C%20 between them.
        assertEquals("Kitsilano", read.getAddressString());
        assertTrue(read.isTreebayAd() && read.isEbayAd());
        // No category was set on the ad, yet the read copy reports "0".
        assertEquals("0", read.getCategoryId());
        Intent map = read.getMapIntent();
        assertEquals("geo:0,0?q=Kitsilano%2C%20BC%2C%20Vancouver", map.getData().toString());
    }

    @Test
    public void placeholdersAreEqualByTheirIndex() {
        assertEquals(new TreebayAdPlaceholder(2), new TreebayAdPlaceholder(2));
        assertNotEquals(new TreebayAdPlaceholder(2), new TreebayAdPlaceholder(3));
    }
}
