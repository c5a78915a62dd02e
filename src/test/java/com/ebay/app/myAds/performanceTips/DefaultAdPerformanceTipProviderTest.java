/*
 * Tests which tip DefaultAdPerformanceTipProvider picks for one ad as its fields change, one at a
 * time, across each condition's threshold. Each check builds a new provider, and the ad's category
 * must be registered in the CategoryRepository singleton before any tip is computed.
 */
package com.ebay.app.myAds.performanceTips;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.events.categories.CategoryRepository;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The performance sheet's tip: the first condition an ad meets, in their order, at their thresholds. */
@RunWith(RobolectricTestRunner.class)
public class DefaultAdPerformanceTipProviderTest {

    /**
     * Builds a string of n copies of c, used for descriptions just under and at the length
     * threshold.
     */
    private static String repeat(char c, int n) {
        return String.join("", Collections.nCopies(n, String.valueOf(c)));
    }

    private static Class<?> tipOf(Ad ad) {
        return new DefaultAdPerformanceTipProvider().getPerformanceTip(ad).getClass();
    }

    @Test
    public void theFirstConditionAnAdMeetsGivesItsTip() {
        // The ad's category id "0" points at this root, registered before any tip is computed.
        Category root = new Category(null, "0", "All", "all", 0);
        CategoryRepository.getInstance().setRootCategory(root);
        Ad ad = new Ad();
        ad.setId("1");
        ad.setCategoryId("0");
        ad.setStatus("ACTIVE");
        ad.setTitle("Sofa");
        ad.setDescription(repeat('x', 299));
        ad.setPriceType("SPECIFIED_AMOUNT");
        // 31 days plus a minute old, and 30 days minus a minute below, keep each date a minute
        // clear of the 30-day boundary.
        ad.setPostDate(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31) - 60_000));

        assertEquals(OldAdTip.class, tipOf(ad));   // over 30 days, at a fixed price
        // Moving the date under 30 days lets the next condition decide, here the 299-character
        // description.
        ad.setPostDate(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30) + 60_000));
        assertEquals(ShortDescriptionTip.class, tipOf(ad));   // under 300 characters
        ad.setDescription(repeat('x', 300));
        // "Sofa" is one word, under the three-word threshold.
        assertEquals(MinimalTitleTip.class, tipOf(ad));   // under three words
        ad.setTitle("Grey fabric sofa");
        Class<?> none = tipOf(ad);
        // With no condition met, the tip is one of the two default tips.
        assertTrue(none.getName(), none == ShareAdTip.class || none == ReplyQuicklyTip.class);
        // A second, fresh provider gives the other default, so the turn-taking is not kept in one
        // provider instance.
        assertTrue(tipOf(ad) != none);   // the default tips take turns

        // The one-word title is set back, so each status tip below must win over the title tip.
        ad.setTitle("Sofa");
        ad.setStatus("PAUSED");
        assertEquals(PausedAdTip.class, tipOf(ad));
        ad.setStatus("PAYABLE");
        assertEquals(PayableAdTip.class, tipOf(ad));
        ad.setStatus("EXPIRED");
        assertEquals(ExpiredAdTip.class, tipOf(ad));
    }
}
