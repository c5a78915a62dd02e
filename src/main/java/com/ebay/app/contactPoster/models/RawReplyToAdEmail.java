/*
 * Simple XML shape of the reply-to-ad request body: two optional attributes on the root element
 * and optional children in the reply namespace, all filled in through public fields before the
 * body is written.
 */
package com.ebay.app.contactPoster.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI request body of a reply to an ad sent by e-mail.
 */
@Root(name = "reply-to-ad")
@Namespace(prefix = Namespaces.Prefix.REPLY, reference = Namespaces.REPLY)
public class RawReplyToAdEmail {
    /**
     * The attributes carry no namespace annotation, so they are written on the root without the
     * reply prefix.
     */
    @Attribute(name = "locale", required = false)
    public String locale;

    @Attribute(name = "id", required = false)
    public String id;

    @Element(name = "ad-id", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String adId;

    /**
     * This field goes out as reply-username, and emailAddress below goes out as reply-email.
     */
    @Element(name = "reply-username", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String name;

    @Element(name = "reply-phone", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String phone;

    @Element(name = "reply-email", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String emailAddress;

    @Element(name = "reply-message", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String message;

    @Element(name = "attachment-id", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String attachmentId;

    /**
     * A null form leaves the reply-form element out; a set one always carries copy-me.
     */
    @Element(name = "reply-form", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public Form form;

    /**
     * Options of the reply form: whether the sender gets a copy.
     */
    public static class Form {
        /**
         * This is a primitive and so has no absent state; a form whose flag was never set writes
         * copy-me as false.
         */
        @Element(name = "copy-me", required = false)
        @Namespace(reference = Namespaces.REPLY)
        public boolean copyMe;
    }
}
