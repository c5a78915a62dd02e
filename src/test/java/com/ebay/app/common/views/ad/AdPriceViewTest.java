/*
 * Sets ads with various price types on the details page's price view, then reads back the price
 * text, or null when the text view is not visible.
 */
package com.ebay.app.common.views.ad;

import android.view.View;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.AdDetailsAdPriceViewElnelixCA;
import com.ebay.app.common.models.ad.Ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** How the details page's price words each price type (the fixed amount is in AdDetailsTest). */
@RunWith(RobolectricTestRunner.class)
public class AdPriceViewTest {
    private final AdDetailsAdPriceViewElnelixCA view = new AdDetailsAdPriceViewElnelixCA(RuntimeEnvironment.getApplication());

    private String shown(String priceType, String value) {
        Ad ad = new Ad("1");
        ad.setPriceType(priceType);
        ad.setPriceValue(value);
        view.setAd(ad);
        TextView price = view.findViewById(R.id.ad_price_text);
        // A hidden price reads as null, so a test can tell "no price shown" apart from an empty
        // string.
        return price.getVisibility() == View.VISIBLE ? price.getText().toString() : null;
    }

    @Test
    public void otherPriceTypesShowTheirNamesAndAFixedPriceWithoutAnAmountNone() {
        assertEquals("Free", shown("FREE", null));
        assertEquals("Please contact", shown("PLEASE_CONTACT", null));
        assertEquals("Swap / trade", shown("SWAP_TRADE", null));
        // A fixed price with an empty amount hides the price text entirely.
        assertEquals(null, shown("SPECIFIED_AMOUNT", ""));
        assertEquals("$20.00", shown(null, "20"));   // no type given: a fixed price, with its cents
    }
}
