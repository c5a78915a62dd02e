package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI answer to an account activation.
 */
@Root(name = "user-activation", strict = false)
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawCapiAccountActivationResponse {
}
