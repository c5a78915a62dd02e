/*
 * Checks that the stats mapper copies each raw stat into the ad whose id matches, picking the
 * count from the stat's type. The test builds two ads and six stats, maps them in place, and reads
 * the counts back from the same ad objects.
 */
package com.ebay.app.common.models.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawAdStat;
import com.ebay.app.common.models.ad.raw.RawAdStatList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My Ads' statistics: each site's stat type lands in the matching count of the ad with that id. */
public class AdStatsToAdListMapperTest {
    private static RawAdStat stat(String adId, String type, String value) {
        RawAdStat stat = new RawAdStat();
        stat.adId = adId;
        stat.type = type;
        stat.value = value;
        return stat;
    }

    @Test
    public void statsLandInTheirAdsCounts() {
        Ad first = new Ad("1");
        Ad second = new Ad("2");
        AdList ads = new AdList();
        ads.setAdList(new ArrayList<>(Arrays.asList(first, second)));
        RawAdStatList stats = new RawAdStatList();
        // The stat for id 3 matches no ad in the list, and mapping must still finish without an
        // error.
        stats.stats = new ArrayList<>(Arrays.asList(stat("1", "VIP", "12"), stat("1", "CONTACT", "3"),
                stat("2", "PAGE_NUMBER", "4"), stat("2", "FAVORITES", "5"), stat("2", "CLICKS", "9"), stat("3", "VIP", "7")));

        new AdStatsToAdListMapper().map(stats, ads);

        assertEquals("12", first.getAdViewCount());
        assertEquals("3", first.getAdReplyCount());
        assertEquals("4", second.getAdPageNumber());
        assertEquals("5", second.getFavoritesCount());
        // Ad 2 got no VIP stat, so its view count stays null and does not take ad 1's 12.
        assertNull(second.getAdViewCount());
    }
}
