/*
 * Checks DfpAppEventParser.parse, which turns an app event name and its comma-separated key:value
 * info into Backfill, Success or Other.
 */
package com.belrevex.commercialsdk.dfp.utils.parsers;

import static org.junit.Assert.assertEquals;

import com.belrevex.commercialsdk.dfp.utils.parsers.DfpAppEventParser.AppEvent;

import org.junit.Test;

/** The sponsored-ad app events that decide between backfill and success. */
public class DfpAppEventParserTest {

    @Test
    public void readsTheStatusOfALoadedEvent() {
        // The event name matches whatever its case. A status of FAILED or error, in any case,
        // gives Backfill, and other keys such as slot do not change that.
        assertEquals(AppEvent.Backfill, DfpAppEventParser.parse("Liberty.Ad.Loaded", "slot:2,status:FAILED"));
        assertEquals(AppEvent.Backfill, DfpAppEventParser.parse("liberty.ad.loaded", "status:error"));
        assertEquals(AppEvent.Success, DfpAppEventParser.parse("liberty.ad.loaded", "status:success"));
        // a later duplicate key wins
        assertEquals(AppEvent.Success, DfpAppEventParser.parse("liberty.ad.loaded", "status:failed,status:success"));
        // Without a status key, or with empty info, the result is Other. Any other event name also
        // gives Other, whatever its status.
        assertEquals(AppEvent.Other, DfpAppEventParser.parse("liberty.ad.loaded", "slot:2"));
        assertEquals(AppEvent.Other, DfpAppEventParser.parse("liberty.ad.loaded", ""));
        assertEquals(AppEvent.Other, DfpAppEventParser.parse("other.event", "status:failed"));
    }
}
