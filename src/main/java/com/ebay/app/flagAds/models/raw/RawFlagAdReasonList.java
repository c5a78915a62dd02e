package com.ebay.app.flagAds.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI reasons an ad of a category can be flagged for.
 */
@Root(name = "flag-reasons", strict = false)
@Namespace(reference = Namespaces.FLAG)
public class RawFlagAdReasonList {
}
