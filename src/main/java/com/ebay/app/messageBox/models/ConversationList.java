/*
 * Holds its own copy of a conversation list, sums the unread counts of all its conversations, and
 * finds a conversation by id with a linear search.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's conversations as the server listed them, the latest first.
 */
public class ConversationList {
    private final List<Conversation> mConversations;

    public ConversationList(List<Conversation> conversations) {
        // Later changes to the caller's list do not reach this copy, but getConversations hands
        // out the copy itself, so removals through it, as in the provider's delete, change this
        // list.
        mConversations = new ArrayList<>(conversations);
    }

    public List<Conversation> getConversations() {
        return mConversations;
    }

    public int getTotalUnread() {
        int unread = 0;
        for (Conversation conversation : mConversations) {
            unread += conversation.getNumberOfUnreadMessages();
        }
        return unread;
    }

    public Conversation getConversation(String conversationId) {
        for (Conversation conversation : mConversations) {
            // The first conversation with an equal id wins; a null id matches none.
            if (conversation.getConversationId().equals(conversationId)) {
                return conversation;
            }
        }
        return null;
    }
}
