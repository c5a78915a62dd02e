package com.ebay.app.common.location.models.raw

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * One location CAPI suggests for a typed query.
 */
@Root(name = "location-suggestion", strict = false)
class RawCapiLocationSuggestion {
    /** The suggested location's id in the location tree. */
    @field:Attribute(name = "id", required = false)
    var id: String? = null

    @field:Attribute(name = "name", required = false)
    var name: String? = null
}
