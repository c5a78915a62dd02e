/*
 * Builds a two-level attribute group, writes it to a Parcel and reads it back through CREATOR,
 * then checks equality, null fields and nesting. It finishes by checking that deepCopy copies the
 * nested item lists. The top group has a null type, and its items are a sub-group holding one
 * attribute and a leaf whose items list is null.
 */
package com.ebay.app.adDetailsAttributes.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Attribute groups of the ad details, nested sub-groups included, through a parcel and a deep copy. */
@RunWith(RobolectricTestRunner.class)
public class CategoryAttributeGroupItemTest {

    @Test
    public void nestedGroupsSurviveAParcelAndACopyIsDeep() {
        CategoryAttributeGroupItem engine = new CategoryAttributeGroupItem("Engine", "engine", CategoryAttributeGroupItem.Type.SUBGROUP,
                new ArrayList<>(Arrays.asList(new CategoryAttributeGroupItem("Fuel", "fuel", CategoryAttributeGroupItem.Type.ATTRIBUTE, null))));
        CategoryAttributeGroupItem group = new CategoryAttributeGroupItem("Details", "details", null,
                new ArrayList<>(Arrays.asList(engine, new CategoryAttributeGroupItem("Year", "year", null, null))));

        Parcel parcel = Parcel.obtain();
        group.writeToParcel(parcel, 0);
        // Reading must start where writing began, so the position goes back to 0. Without this,
        // CREATOR would read from the end of the written data.
        parcel.setDataPosition(0);
        CategoryAttributeGroupItem read = CategoryAttributeGroupItem.CREATOR.createFromParcel(parcel);

        // The whole tree must compare equal after the round trip. The null type and the leaf's
        // null items must come back as null, not as empty defaults.
        assertEquals(group, read);
        assertNull(read.getType());
        assertEquals("fuel", read.getItems().get(0).getItems().get(0).getName());
        assertNull(read.getItems().get(1).getItems());

        // After the copy's nested list is cleared, the original must still hold its one Fuel
        // entry, so the copy shares no list at that depth.
        CategoryAttributeGroupItem copy = group.deepCopy();
        ((List<CategoryAttributeGroupItem>) copy.getItems().get(0).getItems()).clear();
        assertEquals(1, group.getItems().get(0).getItems().size());
    }
}
