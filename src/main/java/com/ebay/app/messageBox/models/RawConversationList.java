package com.ebay.app.messageBox.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI list of a user's conversations.
 */
@Root(name = "user-conversations", strict = false)
@Namespace(prefix = Namespaces.Prefix.USER, reference = Namespaces.USER)
public class RawConversationList {
}
