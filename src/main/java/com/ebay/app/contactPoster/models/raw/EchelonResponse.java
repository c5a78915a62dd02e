package com.ebay.app.contactPoster.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI answer to a rate-limit (echelon) request: whether the contact is allowed and, if so, the number to use.
 */
@Root(name = "echelon-response", strict = false)
@Namespace(reference = Namespaces.ECHELON)
public class EchelonResponse {
    @Element(name = "allowed", required = false)
    @Namespace(reference = Namespaces.ECHELON)
    private boolean allowed;

    @Element(name = "value", required = false)
    @Namespace(reference = Namespaces.ECHELON)
    public String value;

    public boolean isAllowed() {
        return allowed;
    }
}
