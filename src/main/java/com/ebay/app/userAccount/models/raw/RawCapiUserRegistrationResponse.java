package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI answer to a registration: the new user's id and e-mail. A parsed answer is a successful one (HTTP 200).
 */
@Root(name = "user-registration", strict = false)
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawCapiUserRegistrationResponse {
    @Attribute(name = "id", required = false)
    public String userId;

    @Element(name = "email", required = false)
    @Namespace(reference = Namespaces.USER)
    public String username;

    public Integer httpCode = 200;
}
