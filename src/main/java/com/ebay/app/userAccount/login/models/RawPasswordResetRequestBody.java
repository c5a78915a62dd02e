/*
 * Simple XML body for a password reset, written as a password-reset root in the user namespace. It
 * carries the new password together with the token and signature.
 */
package com.ebay.app.userAccount.login.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI password reset request: the new password, with the link's token and signature.
 */
@Root(name = "password-reset")
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawPasswordResetRequestBody {
    /**
     * All three elements keep Simple XML's default required = true, unlike the optional elements
     * of the reset greeting.
     */
    @Element(name = "password")
    @Namespace(reference = Namespaces.USER)
    public String password;

    @Element(name = "token")
    @Namespace(reference = Namespaces.USER)
    public String token;

    @Element(name = "signature")
    @Namespace(reference = Namespaces.USER)
    public String signature;

    /**
     * Stores the arguments as given, without any checks.
     */
    public RawPasswordResetRequestBody(String password, String token, String signature) {
        this.password = password;
        this.token = token;
        this.signature = signature;
    }
}
