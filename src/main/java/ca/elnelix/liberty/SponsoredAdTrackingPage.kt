/*
 * Names the page kinds sponsored ad tracking tells apart, with OTHER for the rest.
 */
package ca.elnelix.liberty

enum class SponsoredAdTrackingPage {
    SEARCH_RESULT_LIST,
    BROWSE_RESULT_LIST,
    VIEW_ITEM_PAGE,
    ZERO_SEARCH_RESULT_LIST,
    OTHER
}
