package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI answer to a login.
 */
@Root(name = "user-logins", strict = false)
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawCapiUserAuthentication {
}
