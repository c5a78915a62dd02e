/*
 * Holds the page, categories, location, experiment and list position describing where a sponsored
 * ad appears.
 */
package ca.elnelix.liberty

data class SponsoredAdContext(
    val trackingPage: SponsoredAdTrackingPage,
    val l1Category: String? = null,
    val l2Category: String? = null,
    val positionInList: Int,
    val l1Location: String? = null,
    val adRequestedNumber: String? = null,
    val experimentName: String? = null,
    val experimentGroup: String? = null,
    val page: Int? = 0
)
