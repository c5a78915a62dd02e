package com.ebay.app.messageBox.models;

import java.util.Date;

/**
 * An entry of a conversation's message list: a chat message or one of the nudges shown between them.
 */
public interface MBMessageInterface {

    MBMessageType getMessageType();

    Date getSortByDate();

    enum MBMessageType {
        CHAT_MESSAGE,
        ROBOT_MESSAGE,
        CHAT_IMAGE,
        PAYMENT_REQUEST,
        INVITE_REQUEST,
        PROFILE_NUDGE
    }
}
