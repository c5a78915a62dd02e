/*
 * Turns dates into display strings for a message list: relative "time ago" labels for
 * conversations, and clock-time or time-plus-date labels for messages. Message labels use the
 * platform's locale-aware time and medium date formats, taken from the provider's context.
 * Relative labels pick the largest fitting unit, from minutes up to weeks, and pass it to a
 * strategy that fills in a plural resource. Each call reads the current clock and context afresh;
 * the only kept state is the lazily built strategy.
 */
package com.belrevex.messageBox.utils

import android.text.format.DateFormat
import android.text.format.DateUtils
import com.belrevex.messageBox.MessageBoxProvider
import com.belrevex.messageBox.R
import com.belrevex.messageBox.MessageBoxProviderRegistry
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.GroupedMessage
import com.belrevex.messageBox.models.MessageGroupSorter
import com.belrevex.messageBox.models.SortableMessage
import com.belrevex.messageBox.models.ThreadMessage
import java.util.Date

class TimestampFormatter @JvmOverloads constructor(
    private val messageBoxProvider: MessageBoxProvider = MessageBoxProviderRegistry.AppComponentProvider.appComponent.messageBoxProvider
) {

    private enum class DateType {
        Minute,
        Hour,
        Day,
        Week
    }

    private val dateFormatStrategy: AbbreviatedFormatStrategy by lazy { AbbreviatedFormatStrategy() }

    fun forConversation(date: Date): String {
        return getTimeAgo(date, dateFormatStrategy)
    }

    fun forMessage(message: SortableMessage, groupSorter: MessageGroupSorter): String {
        return when {
            message is Conversation -> getMessageTimestamp(message.sortByDate)
            // Grouped and thread messages get a label only when the sorter's shouldShow allows it.
            // Otherwise, and for any other SortableMessage type, the result is an empty string.
            message is GroupedMessage && groupSorter.shouldShow(message) -> getMessageTimestamp(message.sortByDate)
            message is ThreadMessage && groupSorter.shouldShow(message) -> getMessageTimestamp(message.sortByDate)
            else -> ""
        }
    }

    private fun getMediumDate(date: Date) =
        DateFormat.getMediumDateFormat(messageBoxProvider.getContext()).format(date)

    /**
     * A date on today's calendar day shows only the time. Any other date appends the medium date
     * after a comma.
     */
    private fun getMessageTimestamp(date: Date) =
        if (DateUtils.isToday(date.time)) getTime(date)
        else "${getTime(date)}, ${getMediumDate(date)}"

    private fun getTime(date: Date) =
        DateFormat.getTimeFormat(messageBoxProvider.getContext()).format(date)

    private fun getTimeAgoInMinutes(timeDifferenceInMillis: Long): Int {
        val secondsAgo = timeDifferenceInMillis / 1000
        // Whole seconds are divided by 60 in float and rounded to the nearest minute. For example,
        // 89,000 ms gives 89 s, then 1.48, then 1; 90,000 ms gives 1.5, then 2.
        return Math.round(secondsAgo / 60.0f)
    }

    private fun getTimeAgoInHours(timeDifferenceInMillis: Long): Int {
        // The seconds and minutes steps use integer division, so remainders are dropped before the
        // final rounding. For example, 5,399 s gives 89 min, then 1.48, then 1 hour.
        return Math.round(((timeDifferenceInMillis / 1000)) / 60 / 60f)
    }

    private fun getTimeAgoInDays(timeDifferenceInMillis: Long): Int {
        return Math.round(((timeDifferenceInMillis / 1000)) / 60 / 60 / 24f)
    }

    private fun getTimeAgoInWeeks(timeDifferenceInMillis: Long): Int {
        return Math.round(((timeDifferenceInMillis / 1000)) / 60 / 60 / 24 / 7f)
    }

    private fun getTimeAgo(date: Date, formatter: DateFormatStrategy): String {
        val timeDifferenceInMillis = System.currentTimeMillis() - date.time
        val timeAgoInMinutes = getTimeAgoInMinutes(timeDifferenceInMillis)
        val timeAgoInHours = getTimeAgoInHours(timeDifferenceInMillis)
        val timeAgoInDays = getTimeAgoInDays(timeDifferenceInMillis)
        val timeAgoInWeeks = getTimeAgoInWeeks(timeDifferenceInMillis)

        // Units are tested smallest first, and the first threshold met wins. For example, 59.5
        // minutes rounds to 60 and so falls through to hours, giving 1 hour. A zero or negative
        // difference, meaning now or a future date, yields an empty string.
        return when {
            timeDifferenceInMillis <= 0 -> ""
            timeAgoInMinutes < 0 -> ""
            timeAgoInMinutes < 60 -> formatter.formatAgo(
                DateType.Minute,
                timeAgoInMinutes
            )
            timeAgoInHours < 24 -> formatter.formatAgo(
                DateType.Hour,
                timeAgoInHours
            )
            timeAgoInDays < 7 -> formatter.formatAgo(DateType.Day, timeAgoInDays)
            else -> formatter.formatAgo(DateType.Week, timeAgoInWeeks)
        }
    }

    private interface DateFormatStrategy {

        fun formatAgo(type: DateType, unitsAgo: Int): String
    }

    /**
     * Declared inner so it can reach the outer class's provider for string resources.
     */
    private inner class AbbreviatedFormatStrategy : DateFormatStrategy {

        override fun formatAgo(type: DateType, unitsAgo: Int): String {
            // Clamps the count to at least 1, so a difference under 30 seconds, which rounds to 0
            // minutes, still reads as one minute. The same value serves as both the plural
            // quantity and the format argument.
            val units = Math.max(unitsAgo, 1)
            return when (type) {
                DateType.Minute -> messageBoxProvider.getContext().resources.getQuantityString(
                    R.plurals.mb_string_short_date_format_mins,
                    units,
                    units
                )
                DateType.Hour -> messageBoxProvider.getContext().resources.getQuantityString(
                    R.plurals.mb_string_short_date_format_hours,
                    units,
                    units
                )
                DateType.Day -> messageBoxProvider.getContext().resources.getQuantityString(
                    R.plurals.mb_string_short_date_format_days,
                    units,
                    units
                )
                DateType.Week -> messageBoxProvider.getContext().resources.getQuantityString(
                    R.plurals.mb_string_short_date_format_weeks,
                    units,
                    units
                )
            }
        }
    }
}
