/*
 * A chat message in a conversation, with sender, text, sent date, delivery status and navigation
 * links. Identity rests only on the message id: equals and hashCode both use getId, which turns a
 * null id into an empty string, so Conversation's indexOf and contains calls match messages by id.
 */
package com.ebay.app.messageBox.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A chat message in the MessageBox
 */

public class MBChatMessage implements MBMessageInterface {

    protected String mId;
    protected String mSenderId;
    protected String mMessage;
    /**
     * Defaults to the time of construction; setSentDate ignores null and keeps the earlier date.
     */
    protected Date mSentDate = new Date();
    protected MBMessageStatus mStatus;
    protected String mStructuredMessageId;
    protected boolean mMyMessage;
    protected boolean mIsRobot;

    /**
     * Not part of equals or hashCode.
     */
    protected String mConversationId;

    private List<MBMessageNavigationLink> mMbMessageNavigationLinks;

    /**
     * Starts with an empty link list, so getMbMessageNavigationLinks returns a list before any
     * setter runs.
     */
    public MBChatMessage() {
        mMbMessageNavigationLinks = new ArrayList<>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MBChatMessage)) {
            return false;
        }
        MBChatMessage message = (MBChatMessage) o;
        // Two messages without ids both compare as empty strings and so count as equal.
        return TextUtils.equals(this.getId(), message.getId());
    }

    public String getConversationId() {
        return mConversationId;
    }

    public String getId() {
        return (mId != null) ? mId : "";
    }

    public List<MBMessageNavigationLink> getMbMessageNavigationLinks() {
        return mMbMessageNavigationLinks;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public MBMessageType getMessageType() {
        // The robot flag decides the type; Conversation.getLastChatMessageOrNull accepts both
        // types returned here.
        if (isRobot()) {
            return MBMessageType.ROBOT_MESSAGE;
        }
        return MBMessageType.CHAT_MESSAGE;
    }

    public String getSenderId() {
        return mSenderId;
    }

    @Override
    public Date getSortByDate() {
        return mSentDate;
    }

    public MBMessageStatus getStatus() {
        return mStatus;
    }

    public String getStructuredMessageId() {
        return mStructuredMessageId;
    }

    @Override
    public int hashCode() {
        // getId never returns null, so this is the hash of the id or of an empty string, matching
        // equals.
        return (getId() != null) ? getId().hashCode() : 0;
    }

    public boolean isMyMessage() {
        return mMyMessage;
    }

    public boolean isRobot() {
        return mIsRobot;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public void setId(String msgId) {
        mId = msgId;
    }

    public void setIsRobot(boolean isRobot) {
        mIsRobot = isRobot;
    }

    public void setMbMessageClickableSpansFromRawMessageLink(List<RawMessageNavigationLink> rawMessageNavigationLinks) {
        // Replaces the list on each call; null or empty input leaves an empty list rather than the
        // old links.
        mMbMessageNavigationLinks = new ArrayList<>();
        if (rawMessageNavigationLinks != null && rawMessageNavigationLinks.size() > 0) {
            for (RawMessageNavigationLink rawMessageNavigationLink : rawMessageNavigationLinks) {
                // start and end pass through Integer.valueOf, and a missing type becomes an empty
                // string.
                mMbMessageNavigationLinks.add(new MBMessageNavigationLink(
                        Integer.valueOf(rawMessageNavigationLink.start),
                        Integer.valueOf(rawMessageNavigationLink.end),
                        rawMessageNavigationLink.type != null ? rawMessageNavigationLink.type.value : "",
                        rawMessageNavigationLink.parameters));
            }
        }
    }

    /**
     * Set the message navigation links on this object for later use
     *
     * @param messageNavigationLinks List<MBMessageNavigationLink> - list of links to set up
     */
    public void setMbMessageNavigationLinks(List<MBMessageNavigationLink> messageNavigationLinks) {
        // Stores the given list itself, so later changes the caller makes to it show here, and a
        // null argument makes the getter return null.
        mMbMessageNavigationLinks = messageNavigationLinks;
    }

    /**
     * Sets the message for this object
     *
     * @param message String - message to set as this object's message
     */
    public void setMessage(String message) {
        mMessage = message;
    }

    public void setMyMessage(boolean myMessage) {
        mMyMessage = myMessage;
    }

    public void setSenderId(String senderId) {
        mSenderId = senderId;
    }

    public void setSentDate(Date sentDate) {
        if (sentDate != null) {
            mSentDate = sentDate;
        }
    }

    public void setStatus(MBMessageStatus status) {
        mStatus = status;
    }

    public void setStructuredMessageId(String structuredMessageId) {
        mStructuredMessageId = structuredMessageId;
    }


    public enum MBMessageStatus {
        CREATED,
        SENT,
        READ,
        FAILED
    }
}
