package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI registration request.
 */
@Root(name = "user-registration")
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawCapiUserRegistrationRequest {
}
