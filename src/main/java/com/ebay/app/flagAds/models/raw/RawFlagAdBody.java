package com.ebay.app.flagAds.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI request that flags an ad with a reason.
 */
@Root(name = "flag-ad")
@Namespace(prefix = Namespaces.Prefix.FLAG, reference = Namespaces.FLAG)
public class RawFlagAdBody {
}
