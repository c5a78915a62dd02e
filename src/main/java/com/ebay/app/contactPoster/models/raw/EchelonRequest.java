package com.ebay.app.contactPoster.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI rate-limit (echelon) request sent before a reply.
 */
@Root(name = "echelon-request")
@Namespace(prefix = Namespaces.Prefix.ECHELON, reference = Namespaces.ECHELON)
public class EchelonRequest {
}
