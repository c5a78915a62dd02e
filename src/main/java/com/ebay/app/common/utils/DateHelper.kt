/*
 * Formats a Date with a pattern chosen from a fixed enum, building a new SimpleDateFormat on every
 * call.
 */
package com.ebay.app.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateHelper {
    enum class SupportedDateFormat(val format: String) {
        FORMAT_SIMPLE_DAY_MONTH_YEAR("dd MMMM yyyy")
    }

    /**
     * "dd MMMM yyyy" gives a two-digit day, the full month name in the given locale, then a
     * four-digit year.
     */
    fun getFormattedDate(date: Date,
                   supportedDateFormat: SupportedDateFormat,
                   locale: Locale = Locale.getDefault()): String
            = SimpleDateFormat(supportedDateFormat.format, locale).format(date)
}
