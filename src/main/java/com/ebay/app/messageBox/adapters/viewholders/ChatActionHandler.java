package com.ebay.app.messageBox.adapters.viewholders;

import android.view.View;

import com.ebay.app.messageBox.TimeFormatter;
import com.ebay.app.messageBox.models.MBChatMessage;

/**
 * Puts one chat message into its holder: the text (with its links), how long ago it was sent,
 * whether it is still sending or failed, and the bubble of the sender (me, the other party, the
 * robot).
 */
class ChatActionHandler {
    private final MBChatMessageHolder mHolder;

    ChatActionHandler(MBChatMessageHolder holder) {
        mHolder = holder;
    }

    void bind(MBChatMessage message) {
        if (message.getMbMessageNavigationLinks().isEmpty()) {
            mHolder.setMessageText(message.getMessage());
        } else {
            mHolder.setMessageTextWithLinks(message.getMessage(), message.getMbMessageNavigationLinks());
        }
        mHolder.setDateText(new TimeFormatter().formatAgo(message.getSortByDate()));
        mHolder.setProgressVisibility(message.getStatus() == MBChatMessage.MBMessageStatus.CREATED ? View.VISIBLE : View.GONE);
        mHolder.setFailedVisibility(message.getStatus() == MBChatMessage.MBMessageStatus.FAILED ? View.VISIBLE : View.GONE);
        mHolder.setRobotLogoVisibility(message.isRobot() ? View.VISIBLE : View.GONE);
        if (message.isRobot()) {
            mHolder.applyStyle(MBChatMessageHolder.ChatStyle.ROBOT_STYLE);
        } else if (message.isMyMessage()) {
            mHolder.applyStyle(MBChatMessageHolder.ChatStyle.MY_CHAT_STYLE);
        } else {
            mHolder.applyStyle(MBChatMessageHolder.ChatStyle.COUNTER_PARTY_STYLE);
        }
    }
}
