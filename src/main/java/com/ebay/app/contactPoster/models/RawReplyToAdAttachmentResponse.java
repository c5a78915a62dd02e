package com.ebay.app.contactPoster.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI answer to an uploaded reply attachment: the id the reply then names.
 */
@Root(name = "reply-attachment", strict = false)
@Namespace(prefix = Namespaces.Prefix.REPLY, reference = Namespaces.REPLY)
public class RawReplyToAdAttachmentResponse {
    @Element(name = "attachment-id", required = false)
    @Namespace(reference = Namespaces.REPLY)
    private String attachmentId;

    public String getAttachmentId() {
        return attachmentId;
    }
}
