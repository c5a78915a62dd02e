package com.ebay.app.messageBox.events;

import com.ebay.app.messageBox.models.MBChatMessage;

/** A message whose state changed (sent, failed). */
public class MessageEvent {
    private final MBChatMessage mMessage;

    public MessageEvent(MBChatMessage message) {
        mMessage = message;
    }

    public MBChatMessage getMessage() {
        return mMessage;
    }
}
