/*
 * Turns a sent date into a relative age string in minutes, hours, days or weeks, in short or "ago"
 * wording. format and formatAgo both run formatWith, which measures the gap to the Clock's current
 * time and picks the largest unit that fits. It then passes the unit and count to one of two
 * Formatter strategies, which look up a plural string resource.
 */
package com.ebay.app.messageBox;

import android.content.ContextWrapper;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.Clock;
import com.ebay.elnelix.ca.R;

import java.util.Date;

public class TimeFormatter {
    /**
     * Source of the current time; the no-argument constructor uses Clock.SystemClock, and the
     * other constructor takes any Clock.
     */
    Clock clock;

    public TimeFormatter() {
        this(new Clock.SystemClock());
    }

    public TimeFormatter(Clock clock) {
        this.clock = clock;
    }

    public String format(Date sentDate) {
        return formatWith(sentDate, new ShortFormatter());
    }

    public String formatAgo(Date sentDate) {
        return formatWith(sentDate, new AgoFormatter());
    }

    private String formatWith(Date sentDate, Formatter formatter) {
        if (sentDate == null) {
            return "";
        }

        long sentDateInlong = sentDate.getTime();
        // Dates at or before the epoch give an empty string, the same as a null date.
        if (sentDateInlong <= 0) {
            return "";
        }

        int minutes = minutesSince(sentDateInlong);
        // A negative gap means the date lies after the clock's current time, which also gives an
        // empty string.
        if (minutes < 0) {
            return "";
        }
        if (minutes < 60) {
            return formatter.format(DateType.Minute, minutes);
        }

        // Example: a message sent 90 minutes ago gives minutes 90, so hours is 1 and the result
        // uses the hour plural with 1.
        int hours = hoursSince(sentDateInlong);
        if (hours < 24) {
            return formatter.format(DateType.Hour, hours);
        }

        int days = daysSince(sentDateInlong);
        if (days < 7) {
            return formatter.format(DateType.Day, days);
        }

        // weeks
        int weeks = weeksSince(sentDateInlong);
        return formatter.format(DateType.Week, weeks);
    }

    /**
     * Short wording; AgoFormatter below differs only in which plural resources it picks.
     */
    private class ShortFormatter implements Formatter {
        @Override
        public String format(DateType dateType, int value) {
            ContextWrapper contextWrapper = (ContextWrapper) AppContextHolder.getAppContext();
            // Counts under one become 1, so a message sent 30 seconds ago (0 minutes) reads as one
            // minute.
            value = (value > 0) ? value : 1;

            switch (dateType) {
                case Minute:
                    return contextWrapper.getResources().getQuantityString(R.plurals.short_date_format_mins, value, value);
                case Hour:
                    return contextWrapper.getResources().getQuantityString(R.plurals.short_date_format_hours, value, value);
                case Day:
                    return contextWrapper.getResources().getQuantityString(R.plurals.short_date_format_days, value, value);
                // The default branch serves Week, the only DateType not handled above.
                default:
                    return contextWrapper.getResources().getQuantityString(R.plurals.short_date_format_weeks, value, value);
            }
        }
    }

    private class AgoFormatter implements Formatter {
        @Override
        public String format(DateType dateType, int value) {
            ContextWrapper contextWrapper = (ContextWrapper) AppContextHolder.getAppContext();
            value = (value > 0) ? value : 1;

            switch (dateType) {
                case Minute:
                    return contextWrapper.getResources().getQuantityString(R.plurals.minutesAgo, value, value);
                case Hour:
                    return contextWrapper.getResources().getQuantityString(R.plurals.hoursAgo, value, value);
                case Day:
                    return contextWrapper.getResources().getQuantityString(R.plurals.daysAgo, value, value);
                default:
                    return contextWrapper.getResources().getQuantityString(R.plurals.weeksAgo, value, value);
            }
        }
    }

    private interface Formatter {
        String format(DateType dateType, int value);
    }

    /**
     * Long division truncates before Math.round sees the value, so 119 seconds count as 1 minute;
     * the other helpers do the same with larger divisors.
     */
    private int minutesSince(long sentDateInLong) {
        return Math.round((clock.get().getTime() - sentDateInLong) / 1000 / 60);
    }

    private int hoursSince(long sentDateInLong) {
        return Math.round((clock.get().getTime() - sentDateInLong) / 1000 / 60 / 60);
    }

    private int daysSince(long sentDateInLong) {
        return Math.round((clock.get().getTime() - sentDateInLong) / 1000 / 60 / 60 / 24);
    }

    private int weeksSince(long sentDateInLong) {
        return Math.round((clock.get().getTime() - sentDateInLong) / 1000 / 60 / 60 / 24 / 7);
    }

    enum DateType {
        Minute,
        Hour,
        Day,
        Week,
    }
}
