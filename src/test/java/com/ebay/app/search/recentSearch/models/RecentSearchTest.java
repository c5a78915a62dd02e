/*
 * Checks RecentSearch's equality, its Parcel round trip and its location label on searches built
 * by one helper. The helper gives every search the same keyword and coordinates and varies only
 * the id, address and distance, so each assertion shows which of those fields matters.
 */
package com.ebay.app.search.recentSearch.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.ebay.app.search.models.SearchParametersFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** A recent search: equal by its id alone, passed through a Parcel whole, and labelled by its address and distance. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchTest {

    private static RecentSearch search(String id, String address, String distance) {
        RecentSearch search = new RecentSearch();
        search.setSearchId(id);
        search.setSearchParameters(new SearchParametersFactory.Builder().setKeyword("bike").setMaxDistance(distance)
                .addExtraParam("address", address).addExtraParam("latitude", "45.5").addExtraParam("longitude", "-73.6").build());
        return search;
    }

    @Test
    public void equalityAndParcel() {
        RecentSearch search = search("7", "Montreal", "10");
        search.setLabel("bikes");
        search.setDate(new Date(1000));
        // Equal although the address and distance differ, because both ids are "7"; the next two
        // lines show that a different id, or two null ids, make searches unequal.
        assertEquals(search, search("7", "Toronto", "5"));
        assertNotEquals(search, search("8", "Montreal", "10"));
        assertNotEquals(search(null, "Montreal", "10"), search(null, "Montreal", "10"));

        Parcel parcel = Parcel.obtain();
        search.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; rewinding to 0 lets the creator read
        // the fields from the start.
        parcel.setDataPosition(0);
        RecentSearch copy = RecentSearch.CREATOR.createFromParcel(parcel);
        assertEquals("7", copy.getSearchId());
        assertEquals(new Date(1000), copy.getDate());
        assertEquals("bikes", copy.getLabel());
        // The formatted title is the keyword wrapped in single quotes.
        assertEquals("'bike'", copy.getFormattedTitle());

        // A null date is written and read back as null.
        search.setDate(null);
        parcel = Parcel.obtain();
        search.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNull(RecentSearch.CREATOR.createFromParcel(parcel).getDate());
    }

    @Test
    public void locationLabel() {
        assertEquals("10 km · Montreal", search("1", "Montreal", "10").getLocation());
        // A long address is cut short and ends with an ellipsis after the distance prefix; a
        // distance that is not a number, such as "ten", drops the "10 km · " part and leaves only
        // the address.
        assertEquals("10 km · 1200 Saint-Catherine …", search("1", "1200 Saint-Catherine Street West", "10").getLocation());
        assertEquals("Montreal", search("1", "Montreal", "ten").getLocation());
    }
}
