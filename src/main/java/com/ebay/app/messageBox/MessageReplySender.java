/*
 * Sends text typed outside the chat in two asynchronous steps: it loads the conversation by id
 * through ConversationListProvider, then sends the reply into it. Neither step reports back to the
 * caller. A failure at either step is only logged with the same warning and is not retried.
 */
package com.ebay.app.messageBox;

import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.messageBox.managers.ConversationListProvider;
import com.ebay.app.messageBox.models.Conversation;

/**
 * Sends a reply typed outside the chat (a notification's inline reply) into its conversation.
 */
public class MessageReplySender {
    private static final String TAG = MessageReplySender.class.getSimpleName();
    private final ConversationListProvider mProvider = ConversationListProvider.getInstance();

    /** Nothing is sent for an empty reply or without a conversation. */
    public void sendReply(String conversationId, final String reply) {
        // trim makes a whitespace-only reply count as empty.
        if (reply == null || reply.trim().isEmpty() || conversationId == null || conversationId.isEmpty()) {
            return;
        }
        // The reply is final so the nested callbacks can still send it once the conversation
        // arrives.
        mProvider.loadConversation(conversationId, new ConversationListProvider.Listener<Conversation>() {
            @Override
            public void onLoaded(Conversation conversation) {
                mProvider.sendMessage(conversation, reply, new ConversationListProvider.Listener<Void>() {
                    @Override
                    public void onLoaded(Void result) {
                    }

                    @Override
                    public void onError(ApiError error) {
                        Logger.warn(TAG, "Reply not sent: " + error.getMessage());
                    }
                });
            }

            @Override
            public void onError(ApiError error) {
                Logger.warn(TAG, "Reply not sent: " + error.getMessage());
            }
        });
    }
}
