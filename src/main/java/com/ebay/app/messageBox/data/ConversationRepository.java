package com.ebay.app.messageBox.data;

import com.ebay.app.messageBox.managers.ConversationListProvider;
import com.ebay.app.messageBox.models.Conversation;

/**
 * The signed-in user's conversations as a push handler finds them: listeners registered hear each
 * load of the list, and a conversation is found by its ad and the other party.
 */
public interface ConversationRepository {
    /** The conversation of the list last loaded about the ad with that other party, or null. */
    Conversation getConversation(String adId, String counterPartyId);

    /** Loads the list (or, when cached and one was loaded, hands that) to the registered listeners and this one. */
    void loadConversations(ConversationListProvider.ListListener listener, boolean cached);

    void addListListener(ConversationListProvider.ListListener listener);

    void removeListListener(ConversationListProvider.ListListener listener);

    void addConversationCallback(ConversationListProvider.ConversationCallback callback);

    void removeConversationCallback(ConversationListProvider.ConversationCallback callback);
}
