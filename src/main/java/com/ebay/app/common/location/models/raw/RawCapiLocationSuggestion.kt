package com.ebay.app.common.location.models.raw

import org.simpleframework.xml.Root

/**
 * One location CAPI suggests for a typed query.
 */
@Root(name = "location-suggestion", strict = false)
class RawCapiLocationSuggestion
