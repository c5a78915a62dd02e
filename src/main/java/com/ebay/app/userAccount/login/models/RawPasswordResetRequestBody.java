package com.ebay.app.userAccount.login.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI password reset request.
 */
@Root(name = "password-reset")
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawPasswordResetRequestBody {
}
