package com.ebay.app.adDetailsAttributes.models

/**
 * PAPI grouping of the category attributes into the sections of the ad details.
 */
class CategoryAttributeGrouping
