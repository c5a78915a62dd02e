package com.ebay.app.messageBox.models;

/**
 * Which conversation and ad a piece of incoming message data belongs to.
 */
public class MessageData {
    private final String mConversationId;
    private final String mAdId;

    public MessageData(String conversationId, String adId) {
        mConversationId = conversationId;
        mAdId = adId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public String getAdId() {
        return mAdId;
    }
}
