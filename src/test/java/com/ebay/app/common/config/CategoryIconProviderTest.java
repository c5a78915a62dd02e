package com.ebay.app.common.config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The site's icons once the app has started: a category's icon by id, a car body type's by value; none for others. */
@RunWith(RobolectricTestRunner.class)
public class CategoryIconProviderTest {
    @Test
    public void iconsOfTheSite() {
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(CategoryIconProvider.get().getIcon("10"));
        assertNull(CategoryIconProvider.get().getIcon("999"));
        assertNull(CategoryIconProvider.get().getDefaultIcon());
        assertNotNull(DefaultSearchAttributeValueIconProvider.get().getImage("sedan"));
        assertNull(DefaultSearchAttributeValueIconProvider.get().getImage("Sedan"));
    }
}
