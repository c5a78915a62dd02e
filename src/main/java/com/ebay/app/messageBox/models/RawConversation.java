/*
 * Maps one user-conversation XML element, in the user schema namespace, onto public fields with
 * the Simple XML library. With strict set to false, unknown elements and attributes are ignored.
 * Elements declared without required=false must be present: ad-id, ad-owner-id, num-unread-msg and
 * the inline message list. Other missing elements leave their fields at the Java default, null or
 * false. The annotated list constructor lets the deserializer pass the messages in through
 * constructor injection, while the no-arg constructor leaves an empty list.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "user-conversation", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawConversation {

    @Attribute(name = "uid", required = false)
    public String id;

    @Attribute(required = false)
    public String locale;

    /**
     * Inline means each user-message child sits directly under the root, with no wrapper element.
     * The empty initial list is what a conversation holds when it is built with the no-arg
     * constructor.
     */
    @ElementList(entry = "user-message", inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public List<RawMessage> mRawMessages = new ArrayList<>();

    @Element(name = "ad-first-img-url", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adImgUrl;

    @Element(name = "ad-subject", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adSubject;

    @Element(name = "ad-id")
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adId;

    @Element(name = "category-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String categoryId;

    /*
     * Poster info
     */
    @Element(name = "ad-owner-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adOwnerName;

    @Element(name = "ad-owner-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adOwnerEmail;

    @Element(name = "ad-owner-id")
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adOwnerId;

    /*
     * Replier info
     */
    @Element(name = "ad-replier-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adReplierName;

    @Element(name = "ad-replier-email", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adReplierEmail;

    @Element(name = "ad-replier-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String adReplierId;

    /*
     * Flagged conversation details
     */
    @Element(name = "flagged-buyer", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public boolean buyerFlagged;

    @Element(name = "flagged-seller", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public boolean sellerFlagged;

    /**
     * The unread count is kept as the raw string from the XML, not parsed into a number.
     */
    @Element(name = "num-unread-msg")
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String unreadCount;

    @Element(name = "location-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String locationId;

    @Attribute(required = false)
    public String version;

    public RawConversation() {
        // Default constructor
    }

    /**
     * Stores the given list reference as passed, replacing the default empty list.
     */
    public RawConversation(@ElementList(entry = "user-message", inline = true) final List<RawMessage> messages) {
        mRawMessages = messages;
    }
}
