package com.ebay.app.userAccount.login.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI greeting of a password reset link.
 */
@Root(name = "password-reset", strict = false)
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawPasswordResetGreeting {
}
