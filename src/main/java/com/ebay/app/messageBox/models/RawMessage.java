/*
 * Maps one user-message XML element onto public fields through Simple XML annotations. Unknown
 * elements are skipped because the root is non-strict, and every element is optional, so absent
 * ones keep their Java defaults. The id attribute is required, since the annotation keeps the
 * library default.
 */
package com.ebay.app.messageBox.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "user-message", strict = false)
@Namespace(prefix = "user", reference = "http://www.belrevex.com/schema/user/v1")
public class RawMessage {

    /**
     * Link entries sit inline under the root with no wrapper element; when none are present the
     * list stays null.
     */
    @ElementList(inline = true, entry = "link", empty = false, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public List<RawMessageNavigationLink> links;

    @Element(name = "structured-msg-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String structuredMessageId;

    @Element(name = "sender-id", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String senderId;

    @Element(data = false, name = "is-robot", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public boolean isRobot;

    @Element(name = "post-time-stamp", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String postTimeStamp;

    /**
     * Starts as an empty string, so a message without content reads as empty rather than null.
     */
    @Element(name = "msg-content", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String message = "";

    @Element(name = "direction", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String direction;

    /**
     * Boxed so that a missing element stays null and can be told apart from an explicit false,
     * unlike isRobot, which falls back to false.
     */
    @Element(name = "read", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public Boolean read;

    @Attribute
    public String id;
}
