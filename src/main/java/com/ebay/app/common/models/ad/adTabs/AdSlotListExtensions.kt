package com.ebay.app.common.models.ad.adTabs

/**
 * Returns the [AdSlot]s of this list whose target URL is empty.
 */
fun List<AdSlot>.getAllBannerAdSlots(): List<AdSlot> {
    // The two filters use the same empty check, so together they split the list with each slot in
    // exactly one result.
    return this.filter { it.targetURL.isEmpty() }
}

/**
 * Returns the [AdSlot]s of this list that have a target URL.
 */
fun List<AdSlot>.getAllWebViewAdSlots(): List<AdSlot> {
    return this.filter { it.targetURL.isNotEmpty() }
}

/**
 * Determines if this list has any [AdSlot] whose target URL is empty.
 */
fun List<AdSlot>.hasBannerAdSlots(): Boolean {
    return this.any { it.targetURL.isEmpty() }
}

/**
 * Determines if this list has any [AdSlot] that has a target URL.
 */
fun List<AdSlot>.hasWebViewAdSlots(): Boolean {
    return this.any { it.targetURL.isNotEmpty() }
}
