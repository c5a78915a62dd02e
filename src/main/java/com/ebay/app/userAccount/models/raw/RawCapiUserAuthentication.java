/*
 * Simple XML model of a user-logins answer in the user namespace. CapiUserAuthenticationMapper
 * turns it into a UserAuthentication, with this token as the access token.
 */
package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI answer to a login: the user's id, e-mail and token.
 */
@Root(name = "user-logins", strict = false)
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawCapiUserAuthentication {
    /**
     * The id is an attribute of the root element, not a child element. Like email and token it is
     * optional, so it is null when absent.
     */
    @Attribute(name = "id", required = false)
    public String userId;

    @Element(name = "email", required = false)
    @Namespace(reference = Namespaces.USER)
    public String email;

    @Element(name = "token", required = false)
    @Namespace(reference = Namespaces.USER)
    public String token;
}
