/*
 * Maps the path section of an external deep link to an enum constant through a lookup table built
 * once from every constant's path string. Input that matches no path falls back to INVALID_HOST.
 */
package com.ebay.app.indexing

import com.ebay.app.common.utils.StringUtils

// Path sections of external deep links, e.g. <host>/<path section>/...
enum class ExternalDeepLinkPaths(private val path: String) {
    SEARCH_HOST("search"),
    CATEGORY_HOST("category"),
    LOGIN_HOST("login"),
    HOME_HOST("home"),
    POST_HOST("post"),
    VIEW_AD_HOST("viewad"),
    MESSAGE_BOX_HOST("messagebox"),
    MY_ADS_HOST("myads"),
    MARKETING_CAROUSEL_HOST("mobilepayment"),
    LINK_HOST("link"),
    // Returned for empty or unknown paths.
    INVALID_HOST("Invalid");

    override fun toString(): String {
        return path
    }

    companion object {

        /**
         * The table is filled during companion initialisation. Each key is a constant's toString
         * value, so changing toString changes which strings match.
         */
        private val pathLookup = buildPathMap()

        /**
         * Matching is exact and case-sensitive. For example, "search" gives SEARCH_HOST, but
         * "Search" gives INVALID_HOST. Null and "" are caught before the map is read.
         */
        fun findByPath(path: String?): ExternalDeepLinkPaths {
            return if (StringUtils.isEmpty(path)) {
                INVALID_HOST
            } else pathLookup[path] ?: INVALID_HOST
        }

        private fun buildPathMap(): HashMap<String, ExternalDeepLinkPaths> {
            val map = HashMap<String, ExternalDeepLinkPaths>()
            for (externalDeepLinkPaths in values()) {
                map[externalDeepLinkPaths.toString()] = externalDeepLinkPaths
            }
            return map
        }
    }
}
