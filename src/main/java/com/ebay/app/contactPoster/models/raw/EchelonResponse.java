package com.ebay.app.contactPoster.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI answer to a rate-limit (echelon) request.
 */
@Root(name = "echelon-response", strict = false)
@Namespace(reference = Namespaces.ECHELON)
public class EchelonResponse {
}
