/*
 * Binds the user's conversation list from XML with Simple XML. The root element sits in the user
 * namespace, and strict = false skips elements that have no field.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI list of a user's conversations.
 */
@Root(name = "user-conversations", strict = false)
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawConversationList {
    /**
     * Inline means the user-conversation entries sit directly under the root with no wrapping
     * element. With required = false, a response without any entries still parses.
     */
    @ElementList(entry = "user-conversation", inline = true, required = false)
    public List<RawConversation> conversations = new ArrayList<>();
}
