/*
 * Parses a price frequency by exact, case-sensitive match, so "monthly" or any unknown text gives
 * NONE.
 */
package com.ebay.app.common.models

enum class PriceFrequency {
    MONTHLY, WEEKLY, NONE;

    companion object {
        @JvmStatic
        fun parse(frequencyString: String): PriceFrequency {
            return when (frequencyString) {
                "MONTHLY" -> MONTHLY
                "WEEKLY" -> WEEKLY
                else -> NONE
            }
        }
    }
}
