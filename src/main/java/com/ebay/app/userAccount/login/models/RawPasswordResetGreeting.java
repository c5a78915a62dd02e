/*
 * Simple XML model read from a password-reset answer in the user namespace, holding a nickname and
 * an email. strict = false lets other elements in the answer pass without an error.
 */
package com.ebay.app.userAccount.login.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI greeting of a password reset link: the user's nickname and email.
 */
@Root(name = "password-reset", strict = false)
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawPasswordResetGreeting {
    /**
     * Both elements are optional, so each field is null when its element is absent.
     */
    @Element(name = "user-nickname", required = false)
    @Namespace(reference = Namespaces.USER)
    public String nickname;

    @Element(name = "user-email", required = false)
    @Namespace(reference = Namespaces.USER)
    public String email;
}
