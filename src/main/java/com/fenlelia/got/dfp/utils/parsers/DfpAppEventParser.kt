/*
 * Classifies an app event by its name and by the status value in its info string: error or failed
 * maps to Backfill, success maps to Success, and anything else maps to Other.
 */
package com.fenlelia.got.dfp.utils.parsers

internal object DfpAppEventParser {

    private const val LIBERTY_AD_LOADED = "liberty.ad.loaded"
    private const val STATUS = "status"
    private const val ERROR = "error"
    private const val FAILED = "failed"
    private const val SUCCESS = "success"
    private const val SEMICOLON = ":"
    private const val COMMA = ","

    enum class AppEvent {
        Backfill,
        Success,
        Other,
    }

    /**
     * Reads the status of a "liberty.ad.loaded" app event. The info is a comma-separated
     * list of key:value pairs, for example:
     *     "status:success"
     *     * "status:error"
     *     * "status:failed"
     * */
    fun isBackfillEvent(name: String, info: String): AppEvent {

        if (name.equals(LIBERTY_AD_LOADED, ignoreCase = true)) {
            if (info.isNotEmpty()) {
                val params = info.split(COMMA)
                val map = HashMap<String, String>()
                for (param in params) {
                    val infoPair = param.split(SEMICOLON)
                    // Pieces without a colon are skipped, and only the text between the first and
                    // second colon is kept, so "status:failed:x" gives failed; a repeated key
                    // keeps its last value.
                    if (infoPair.size > 1) {
                        map[infoPair[0]] = infoPair[1]
                    }
                }

                // A missing status key, or a value other than the three known ones, falls through
                // to Other.
                map[STATUS]?.let {
                    if (it.equals(ERROR, true) || it.equals(FAILED, true)) {
                        return AppEvent.Backfill
                    } else if (it.equals(SUCCESS, true)) {
                        return AppEvent.Success
                    }
                }
            }
        }

        return AppEvent.Other
    }
}
