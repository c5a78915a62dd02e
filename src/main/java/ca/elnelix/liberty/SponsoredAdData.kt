/*
 * Holds the settings for one sponsored ad slot: page, category, location, search and position
 * values. It can be built directly or from a loosely typed map through fromMap, which casts each
 * entry and fills in defaults for missing ones.
 */
package ca.elnelix.liberty

/**
 * position and positionInPage have no default and must always be given. Most optional strings
 * default to null here, but fromMap turns a missing string into "" instead.
 */
data class SponsoredAdData(
    val pageType: String,
    val adUnitId: String? = null,
    val prebidAdUnitId: String? = null,
    val contentUrl: String? = null,
    val categoryId: String? = null,
    val categoryNames: List<String>? = null,
    val dfpAdditionalParams: Map<String, String>? = null,
    val hashedUserEmail: String? = null,
    val position: Int,
    val positionInPage: Int,
    val pageNumber: Int? = null,
    val adSensePageType: String? = null,
    val l1CategoryId: String? = null,
    val l2CategoryId: String? = null,
    val locationName: String? = null,
    val adsenseLocationId: String? = null,
    val adTitle: String? = null,
    val uuid: String = "",
    val searchFilters: List<String>? = null,
    val keyword: String? = null,
    val isDebugMode: Boolean? = false,
    val clientId: String = "",
    val templateId: String = "",
    val useGOT: Boolean = false,
) {
    /**
     * Some map keys differ from the field names: "page" fills pageType, "dfpAdditionalParameters"
     * fills dfpAdditionalParams, "locationId" fills adsenseLocationId, and "searchKeyword" fills
     * keyword. An empty map gives position -1, both flags false and "" for most strings. Only
     * categoryNames, dfpAdditionalParams, pageNumber, searchFilters and keyword stay null.
     */
    companion object {
        /**
         * The List and Map casts check only the outer type, so a wrong element type fails later,
         * when an element is read. A scalar of the wrong type, such as a Long under "position",
         * throws ClassCastException at once.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromMap(map: Map<String?, Any?>): SponsoredAdData = SponsoredAdData(
            pageType = map["page"] as String? ?: "",
            adUnitId = map["adUnitId"] as String? ?: "",
            prebidAdUnitId = map["prebidAdUnitId"] as String? ?: "",
            contentUrl = map["contentUrl"] as String? ?: "",
            categoryId = map["categoryId"] as String? ?: "",
            categoryNames = map["categoryNames"] as List<String>?,
            dfpAdditionalParams = map["dfpAdditionalParameters"] as Map<String, String>?,
            hashedUserEmail = map["hashedUserEmail"] as String? ?: "",
            position = map["position"] as Int? ?: -1,
            positionInPage = map["positionInPage"] as Int? ?: -1,
            pageNumber = map["pageNumber"] as Int?,
            adSensePageType = map["adSensePageType"] as String? ?: "",
            l1CategoryId = map["l1CategoryId"] as String? ?: "",
            l2CategoryId = map["l2CategoryId"] as String? ?: "",
            locationName = map["locationName"] as String? ?: "",
            adsenseLocationId = map["locationId"] as String? ?: "",
            adTitle = map["adTitle"] as String? ?: "",
            uuid = map["uuid"] as String? ?: "",
            searchFilters = map["searchFilters"] as List<String>?,
            keyword = map["searchKeyword"] as String?,
            isDebugMode = map["isDebugMode"] as Boolean? ?: false,
            clientId = map["clientId"] as String? ?: "",
            templateId = map["templateId"] as String? ?: "",
            useGOT = map["useGOT"] as Boolean? ?: false,
        )
    }
}
