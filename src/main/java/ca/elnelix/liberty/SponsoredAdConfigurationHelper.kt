/*
 * Turns SponsoredAdData into the query text and channel string for a search ad request. The query
 * joins keyword, title, category names and search filters, plus location when asked. Each part is
 * trimmed, stripped of punctuation and deduplicated. The channel combines two underscore-joined
 * ids, writes x for missing values and buckets page numbers. The companion holds key names, list
 * positions, template ids and a dp-to-pixel helper.
 */
package ca.elnelix.liberty

import android.content.Context

class SponsoredAdConfigurationHelper {
    companion object {

        const val POS = "pos"		      //item position in list
        const val PRICE = "price" 	   	//item price
        const val TILE = "tile"			  //tile number
        const val CAT_ID = "ct"         //category
        const val LOC_ID = "lc"       //Location
        const val DEVICE_ID = "g_hd"            // device id
        const val HOSTNAME = "hn"           // Host Name
        const val USER_ID = "hu"               //user id
        const val PAGE_TYPE = "pt"		//page type
        const val PAGE_TYPE_2 = "pagetype"
        const val LOGGED_IN = "li"						//logged in
        const val KEYWORD = "kw"                 	//search keyword
        const val TEST_GROUP = "ptg" // experiment test group
        const val HOME_PAGE_TYPE = "home"
        const val SRP_INLINE_BOTTOM_POSITION = 998
        const val SRP_STICKY_BOTTOM_POSITION = 999
        const val templateIdForVip = "4721746785"
        const val templateIdForSrp = "5063826871"


        fun getScreenIndependentPixels(context: Context, valueDips: Int): Int {
            val density = context.resources.displayMetrics.density
            // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
            return (valueDips * density + 0.5f).toInt()
        }
    }

    fun buildAdsenseChannelId(adData: SponsoredAdData): String {
        val pageType =  sanitizeChannelValue(adData.adSensePageType)
        val l1Id = sanitizeChannelValue(adData.l1CategoryId)
        val l2Id = sanitizeChannelValue(adData.l2CategoryId)
        // The test group comes from plugin-wide state rather than adData, so every view shares it.
        val experimentTestGroup = sanitizeChannelValue(LibertyPlugin.experimentTestGroup)
        // A null bucket stays null through ?.toString and becomes x below.
        val adsensePageNumber = getAdsensePageNumber(adData.pageNumber)?.toString()
        val adsensePageNumberString = sanitizeChannelValue(adsensePageNumber);
        val adsenseLocationId = sanitizeChannelValue(adData.adsenseLocationId);

        // Two channel ids joined with "+", missing values are sent as x:
        // 0_i_<page type>_<L1 id>_<L2 id>_x_<page number>_<location id>_x_x
        // 3_i_<page type>_<L1 id>_<L2 id>_x_<test group>

        val pageNumberChannelId = "0_i_${pageType}_${l1Id}_${l2Id}_x_${adsensePageNumberString}_${adsenseLocationId}_x_x"
        val testGroupChannelId = "3_i_${pageType}_${l1Id}_${l2Id}_x_${experimentTestGroup}"
        // Example: page type home, L1 10, L2 missing, page 3, location 5 and no test group give
        // 0_i_home_10_x_x_2_5_x_x+3_i_home_10_x_x_x.
        return "${pageNumberChannelId}+${testGroupChannelId}"
    }

    private fun getAdsensePageNumber(pageNumber: Int?): Int? {
        var adsensePageNumber: Int? = null
        // Null, zero or negative pages give null; 1 maps to 1, 2 through 5 to 2, and 6 or more to
        // 3.
        if (pageNumber != null && pageNumber >= 1) {
            adsensePageNumber = when {
                pageNumber == 1 -> 1
                pageNumber in 2..5 -> 2
                else -> 3
            }
        }
        return adsensePageNumber
    }

    private fun sanitizeChannelValue(rawValue: String?): String? {
        var result = rawValue;
        // Null and empty become x; a blank string such as a space passes through unchanged.
        if (rawValue.isNullOrEmpty()) {
            result = "x";
        }
        return result;
    };

    fun buildAdsenseQuery(
        adData: SponsoredAdData,
        forText: Boolean,
    ): String {

        val queryParts = ArrayList<String>()
        queryParts.add(adData.keyword ?: "")
        queryParts.add(adData.adTitle ?: "")
        queryParts.addAll(
            adData.categoryNames ?: emptyList<String>()
        )
        queryParts.addAll(
            adData.searchFilters ?: emptyList<String>()
        )

        if (forText)
            queryParts.add(adData.locationName ?: "")

        val trimmedAndFormattedQueryParts = queryParts
            .filter { part -> !part.isNullOrEmpty() }
            .map { part ->
                val trimmedPart = part.trim()
                removeSpecialCharacters(trimmedPart)
            }


        // Deduplication runs after cleaning, so "Sofa!" and "Sofa" collapse into one word.
        return trimmedAndFormattedQueryParts
            .distinct()
            .joinToString(" ")
    }


    private fun removeSpecialCharacters(input: String): String {
        // Strips &, comma, underscore, !, hyphen, backslash and asterisk, then collapses
        // whitespace runs, so "a - b" becomes "a b".
        val removeSpecialCharsRegex = Regex("[&,_!\\-\\\\*]")
        val updatedString = removeSpecialCharsRegex.replace(input, "")
        return updatedString.replace(Regex("\\s+"), " ")
    }

}
