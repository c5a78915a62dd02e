package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI request body that creates a user's profile.
 */
@Root(name = "user-profile")
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawCreateUserProfileBody {
}
