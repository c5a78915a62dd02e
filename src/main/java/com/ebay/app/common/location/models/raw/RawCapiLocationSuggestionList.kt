/*
 * Binds a namespaced suggestions XML response to a list of location suggestions.
 */
package com.ebay.app.common.location.models.raw

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * strict = false skips unmapped elements instead of failing.
 */
@Root(name = "suggestions", strict = false)
@Namespace(prefix = "sug", reference = "http://www.belrevex.com/schema/suggestions/v1")
class RawCapiLocationSuggestionList {
    /**
     * Entries sit directly under the root and the list stays null when none appear.
     */
    @Namespace(prefix = "sug", reference = "http://www.belrevex.com/schema/suggestions/v1")
    @field:ElementList(name = "location-suggestion", inline = true, required = false)
    var rawLocationSuggestions: List<RawCapiLocationSuggestion>? = null
}
