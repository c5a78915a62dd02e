/*
 * Writes an AdList holding one ad to a Parcel and reads it back through CREATOR. It checks
 * equality and that the title, price, chat contact method and picture URL survive. It then checks
 * how Ad builds its address string, parses its rank and decides on phone calls.
 */
package com.ebay.app.common.models.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.AdPicture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The rules Ad holds for the screens: parcelling (lists of ads go between screens), addresses, ranks. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Test
    public void anAdListSurvivesAParcel() {
        Ad ad = new Ad("77");
        ad.setTitle("Desk");
        ad.setPriceValue("40");
        ad.setContactMethods(Collections.singletonMap(Ad.ContactMethod.CHAT, true));
        AdPicture picture = new AdPicture();
        picture.getImageUrls().put("thumbnail", "http://127.0.0.1/t.jpg");
        ad.setPictures(Arrays.asList(picture));
        AdList list = new AdList(1, Arrays.asList(ad));

        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // The position must be rewound to 0 before reading; otherwise reading starts after the
        // written data.
        parcel.setDataPosition(0);
        AdList copy = AdList.CREATOR.createFromParcel(parcel);

        Ad read = copy.getAdList().get(0);
        // Equality is checked alongside the individual fields the screens read.
        assertEquals(ad, read);
        assertEquals("Desk", read.getTitle());
        assertEquals("40", read.getPriceValue());
        assertTrue(read.isContactMethodEnabled(Ad.ContactMethod.CHAT));
        // The thumbnail entry put into imageUrls is what getAdListUrl returns after the round
        // trip.
        assertEquals("http://127.0.0.1/t.jpg", read.getPictures().get(0).getAdListUrl());
    }

    @Test
    public void addressRankAndPhoneRules() {
        Ad ad = new Ad();
        ad.setAddressStreet("1 Main St");
        ad.setAddressCity("Halifax");
        // The empty zip is left out, so street and city are joined by ", ".
        ad.setAddressZipCode("");
        assertEquals("1 Main St, Halifax", ad.getAddressString());
        // Once a full address is set, it replaces the assembled one.
        ad.setFullAddress("1 Main St, Halifax NS");
        assertEquals("1 Main St, Halifax NS", ad.getAddressString());

        // A non-numeric rank gives 0. " 3 " gives 3, so surrounding spaces are tolerated.
        ad.setAdRank("n/a");
        assertEquals(0, ad.getAdRankAsInt());
        ad.setAdRank(" 3 ");
        assertEquals(3, ad.getAdRankAsInt());

        ad.setPhoneNumber("555-0100");
        // A phone number alone does not enable calls; the PHONE contact method must also be on.
        assertFalse(ad.acceptsPhoneCalls());
        ad.setContactMethods(Collections.singletonMap(Ad.ContactMethod.PHONE, true));
        assertTrue(ad.acceptsPhoneCalls());
        // fromString matches the lower-case name "sms".
        assertEquals(Ad.ContactMethod.SMS, Ad.ContactMethod.fromString("sms"));
    }
}
