package com.ebay.app.adDetailsAttributes.models

import com.ebay.elnelix.ca.R

/** The icon of an attribute sub-group's header, by the sub-group's name. */
object GroupIconMap {
    fun getIcons(): Map<String, Int> = mapOf(
            "utilities" to R.drawable.ic_attribute_group,
            "features" to R.drawable.ic_attribute_group
    )
}
