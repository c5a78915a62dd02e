package com.ebay.app.messageBox.models;

import java.util.Date;

/**
 * An entry of a conversation's message list: a chat message or one of the nudges shown between them.
 */
public interface MBMessageInterface {

    MBMessageType getMessageType();

    Date getSortByDate();

    /**
     * Chat messages, robot messages and chat images come from the chat (and are MBChatMessages); the rest are
     * nudges.
     */
    default MBMessageProvider getMBMessageProvider() {
        switch (getMessageType()) {
            case CHAT_MESSAGE:
            case ROBOT_MESSAGE:
            case CHAT_IMAGE:
                return MBMessageProvider.CHAT_MESSAGE;
            default:
                return MBMessageProvider.NUDGE;
        }
    }

    enum MBMessageType {
        CHAT_MESSAGE,
        ROBOT_MESSAGE,
        CHAT_IMAGE,
        PAYMENT_REQUEST,
        INVITE_REQUEST,
        PROFILE_NUDGE
    }

    enum MBMessageProvider {
        CHAT_MESSAGE,
        NUDGE
    }
}
