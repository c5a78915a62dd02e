/*
 * Simple XML binding of a reply-template element in the reply namespace, where each optional child
 * is read into a public field. strict = false lets the parser skip children not listed here, and a
 * child that is absent leaves its field null. Field names differ from element names in places, for
 * example reply-email is read into replyFromEmail and reply-phone into phone.
 */
package com.ebay.app.contactPoster.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI reply template of an ad: the values a reply starts from.
 */
@Root(name = "reply-template", strict = false)
@Namespace(prefix = Namespaces.Prefix.REPLY, reference = Namespaces.REPLY)
public class RawReplyTemplate {
    @Element(name = "ad-id", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String adId;

    @Element(name = "reply-username", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String username;

    @Element(name = "reply-email", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String replyFromEmail;

    @Element(name = "reply-message", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String replyMessage;

    @Element(name = "reply-phone", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String phone;

    @Element(name = "attachment-id", required = false)
    @Namespace(reference = Namespaces.REPLY)
    public String attachmentId;
}
