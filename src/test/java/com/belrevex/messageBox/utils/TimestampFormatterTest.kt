package com.belrevex.messageBox.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** How long ago a conversation's last message was, in the largest unit that rounds below its limit. */
@RunWith(RobolectricTestRunner::class)
class TimestampFormatterTest {
    private fun ago(millis: Long) = TimestampFormatter().forConversation(Date(System.currentTimeMillis() - millis))

    @Test
    fun timeAgo() {
        val minute = 60_000L
        assertEquals("1 min", ago(20_000))
        assertEquals("59 mins", ago(59 * minute))
        assertEquals("1 hr", ago(89 * minute))
        assertEquals("2 hrs", ago(90 * minute))
        assertEquals("3 days", ago(3 * 24 * 60 * minute + minute))
        assertEquals("3 wks", ago(20 * 24 * 60 * minute + minute))
        assertEquals("", ago(-minute))
    }
}
