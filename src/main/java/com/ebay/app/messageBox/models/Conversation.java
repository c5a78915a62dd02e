package com.ebay.app.messageBox.models;

import com.ebay.app.messageBox.util.ChatImageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one conversation and its messages. The list is kept in ascending sort-date order, so its
 * last element is the newest. Equality and hashing use only the conversation id.
 */
public class Conversation implements Comparable {

    protected String mConversationId, mAdTitle, mAdId, mAdImageUrl, mCounterPartyName, mCounterPartyEmail, mCounterPartyId;
    protected String mBuyerId, mBuyerEmail;
    protected String mAdCategoryId;
    protected String mAdLocationId;
    private boolean mIsBlocked;
    private boolean mIsClosed;
    protected boolean mReportedByMe;
    protected boolean mReportedByCounterParty;
    protected int mNumberOfUnreadMessages;

    protected List<MBMessageInterface> mMessages;
    protected boolean mLocallyCreated;
    protected boolean mMessagesPopulated;

    /**
     * Constructor for conversation
     */
    public Conversation() {
        mAdImageUrl = "";
        mAdTitle = "";
        mAdId = "";
        mAdCategoryId = "";
        mAdLocationId = "";
        // A copy-on-write list lets readers iterate while messages are added. Every add or remove
        // copies the array.
        mMessages = new CopyOnWriteArrayList<MBMessageInterface>();
    }

    /**
     * Add a message to the MBMessageInterface list, or replace it in place if it is already there
     *
     * @param message MBMessageInterface - message to add or update
     */
    private void addOrUpdateMessage(final MBMessageInterface message) {
        // indexOf relies on message equals, which for chat messages compares ids. A message with a
        // known id replaces the old one at the same position. Chat messages that ChatImageHelper
        // recognises as images are stored as MBChatImage on both paths.
        int position = mMessages.indexOf(message);
        if (position > -1) {
            mMessages.remove(position);
            if (message instanceof MBChatMessage && ChatImageHelper.INSTANCE.isChatImage((MBChatMessage) message)) {
                mMessages.add(position, new MBChatImage((MBChatMessage) message));
            } else {
                mMessages.add(position, message);
            }
        } else {
            if ((message instanceof MBChatMessage) && ChatImageHelper.INSTANCE.isChatImage((MBChatMessage) message)) {
                mMessages.add(new MBChatImage((MBChatMessage) message));
            } else {
                mMessages.add(message);
            }
        }
    }

    @Override
    public int compareTo(final Object o) {
        // The comparison is reversed, so conversations with a newer last message sort first. It
        // returns 0 if either side has no messages or the object is not a Conversation.
        if (o instanceof Conversation) {
            Conversation oConversation = (Conversation) o;
            if (this.getLastMessageOrNull() != null && oConversation.getLastMessageOrNull() != null) {
                return oConversation.getLastMessageOrNull().getSortByDate().compareTo(this.getLastMessageOrNull().getSortByDate());
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Conversation)) return false;

        final Conversation that = (Conversation) o;

        // The conversation id must be set before equals or hashCode is used, because both call it
        // directly.
        return mConversationId.equals(that.mConversationId);
    }

    public String getAdCategoryId() {
        return mAdCategoryId;
    }

    public String getAdId() {
        return mAdId;
    }

    public String getAdImageUrl() {
        return mAdImageUrl;
    }

    public String getAdLocationId() {
        return mAdLocationId;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    public String getBuyerEmail() {
        return mBuyerEmail;
    }

    public String getBuyerId() {
        return mBuyerId;
    }

    public String getConversationId() {
        return mConversationId != null ? mConversationId : "";
    }

    public List<MBMessageInterface> getConversationMessages() {
        return mMessages;
    }

    public String getCounterPartyEmail() {
        return mCounterPartyEmail;
    }

    public String getCounterPartyId() {
        return mCounterPartyId;
    }

    public String getCounterPartyName() {
        return mCounterPartyName;
    }

    /**
     * Get last {@link MBChatMessage} or {@link MBChatImage} from the _messages list and return, or return
     * null if there aren't any
     *
     * @return MBChatMessage to return - or null if there aren't any in the _messages list
     */
    public MBChatMessage getLastChatMessageOrNull() {
        MBMessageInterface currentMessage;
        // Walks from the newest message back and skips any type that is not chat, robot or image.
        // Robot messages count as chat messages here.
        for (int i = mMessages.size() - 1; i > -1; i--) {
            currentMessage = mMessages.get(i);
            if (currentMessage.getMessageType() == MBMessageInterface.MBMessageType.CHAT_MESSAGE
                    || currentMessage.getMessageType() == MBMessageInterface.MBMessageType.ROBOT_MESSAGE) {
                return (MBChatMessage) currentMessage;
            }
            if (currentMessage.getMessageType() == MBMessageInterface.MBMessageType.CHAT_IMAGE) {
                return (MBChatImage) currentMessage;
            }
        }

        return null;
    }

    /**
     * Get the most recent message in the conversation. The most recent message is stored in the last
     * element of the _messages list
     *
     * @return MBMessageInterface - last message in the conversation, or null if there is no message
     */
    public MBMessageInterface getLastMessageOrNull() {
        MBMessageInterface messageToReturn = null;

        if (!mMessages.isEmpty()) {
            messageToReturn = mMessages.get(mMessages.size() - 1);
        }

        return messageToReturn;
    }

    public int getNumberOfUnreadMessages() {
        return mNumberOfUnreadMessages;
    }

    @Override
    public int hashCode() {
        return mConversationId.hashCode();
    }

    /**
     * Determine if the messages of this conversation have been populated
     * @return boolean
     */
    public boolean haveMessagesPopulated() {
        return mMessagesPopulated;
    }

    public boolean isBlocked() {
        return mIsBlocked;
    }

    public boolean isClosed() {
        return mIsClosed;
    }

    /**
     * Return if this conversation was created locally.
     *
     * @return boolean to return - true if this conversation is a locally created one
     */
    public boolean isLocallyCreated() {
        return mLocallyCreated;
    }

    /**
     * Whether conversation was reported by participating parties.
     *
     * @return true if reported
     */
    public boolean isReported() {
        return mReportedByCounterParty || mReportedByMe;
    }

    /**
     * Whether conversation was reported by the counter party.
     *
     * @return true if reported by counter party
     */
    public boolean isReportedByCounterParty() {
        return mReportedByCounterParty;
    }

    /**
     * Whether the conversation was reported by the user.
     *
     * @return true if reported by me
     */
    public boolean isReportedByMe() {
        return mReportedByMe;
    }

    /**
     * Return if this message data belongs to this conversation
     *
     * @param messageData MessageData - message data to test if this object owns this message data
     * @return boolean - is this message data ours?
     */
    public boolean ownsMessageData(final MessageData messageData) {
        // A locally created conversation has no server id yet, so it claims message data by ad id
        // instead. On a match it takes the incoming conversation id and stops being locally
        // created, so this check can change state.
        if (!this.isLocallyCreated()) {
            return messageData.getConversationId().equals(mConversationId);
        } else {
            if (messageData.getAdId().equals(mAdId)) {
                if (!messageData.getConversationId().equals(mConversationId)) {
                    // A null newConversation leaves the local flag alone inside
                    // updateConversationId, so it is cleared on the next line.
                    updateConversationId(messageData.getConversationId(), null);
                    mLocallyCreated = false;
                }

                return true;
            } else {
                return false;
            }
        }

    }

    public void setAdCategoryId(String adCategoryId) {
        mAdCategoryId = adCategoryId;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setAdImageUrl(String adImageUrl) {
        mAdImageUrl = adImageUrl;
    }

    public void setAdLocationId(String adLocationId) {
        mAdLocationId = adLocationId;
    }

    public void setAdTitle(String adTitle) {
        mAdTitle = adTitle;
    }

    /**
     * Set the flag that this conversation was created locally
     */
    public void setAsLocallyCreated() {
        // A conversation created on the device has no server history, so it counts as already
        // populated.
        mLocallyCreated = true;
        mMessagesPopulated = true;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.mBuyerEmail = buyerEmail;
    }

    public void setBuyerId(String buyerId) {
        this.mBuyerId = buyerId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    /**
     * Add or update each of the given messages and sort the messages list by date
     *
     * @param newConversationMessages List - messages to add or update
     */
    public void setConversationList(final List<MBChatMessage> newConversationMessages) {
        // Every message is added or replaced first, and the list is sorted once at the end.
        for (MBChatMessage cTill : newConversationMessages) {
            addOrUpdateMessage(cTill);
        }

        sort(mMessages);
    }

    public void setCounterPartyEmail(String counterPartyEmail) {
        mCounterPartyEmail = counterPartyEmail;
    }

    public void setCounterPartyId(String counterPartyId) {
        mCounterPartyId = counterPartyId;
    }

    public void setCounterPartyName(String counterPartyName) {
        mCounterPartyName = counterPartyName;
    }

    public void setHaveMessagesPopulated(boolean haveMessagesPopulated) {
        mMessagesPopulated = haveMessagesPopulated;
    }

    public void setIsBlocked(boolean isBlocked) {
        this.mIsBlocked = isBlocked;
    }

    public void setIsClosed(boolean isClosed) {
        this.mIsClosed = isClosed;
    }

    /**
     * Set the last message of the conversation to the given one and increment the unread messages count if the flag is true
     * @param messageToSet Give message to set as the last message
     * @param increaseUnreadCount is a flag used to increment or not the unread count
     */
    public synchronized void setLastMessage(final MBChatMessage messageToSet, final boolean increaseUnreadCount) {
        // Appends without sorting, so callers must pass a message newer than the current last one
        // to keep the list ordered. A duplicate id is not added again, but the unread count still
        // goes up when the flag is true.
        if (!mMessages.contains(messageToSet)) {
            if (ChatImageHelper.INSTANCE.isChatImage(messageToSet)) {
                MBChatMessage messageImage = new MBChatImage(messageToSet);
                mMessages.add(messageImage);
            } else {
                mMessages.add(messageToSet);
            }
        }

        if(increaseUnreadCount) {
            mNumberOfUnreadMessages++;
        }
    }

    public void setNumberOfUnreadMessages(int numberOfUnreadMessages) {
        this.mNumberOfUnreadMessages = numberOfUnreadMessages;
    }

    public void setReportedByCounterParty(boolean reportedByCounterParty) {
        mReportedByCounterParty = reportedByCounterParty;
    }

    public void setReportedByMe(boolean reportedByMe) {
        mReportedByMe = reportedByMe;
    }

    /**
     * If the conversation has been flagged for any reason where we should assume the pending payment has been cancelled.
     *
     * @return true if the conversation is reported, blocked or closed
     */
    public boolean shouldAssumePendingPaymentsCancelled() {
        return isReported() || isBlocked() || isClosed();
    }

    /**
     * Sorts in ascending sort-date order, oldest first. Collections.sort is stable, so messages
     * with equal dates keep their relative order. The sorted copy is written back into the same
     * list object that getConversationMessages returns.
     */
    public synchronized void sort(final List<MBMessageInterface> unsorted) {
        if (unsorted != null && unsorted.size() != 0) {
            List<MBMessageInterface> sorted = new ArrayList<>(unsorted.size());
            sorted.addAll(unsorted);

            Collections.sort(sorted, (m1, m2) -> m1.getSortByDate().compareTo(m2.getSortByDate()));

            for (int i = 0; i < sorted.size(); i++) {
                unsorted.set(i, sorted.get(i));
            }
        }
    }

    public boolean thereAreUnreadMessages() {
        return (mNumberOfUnreadMessages > 0);
    }

    @Override
    public String toString() {
        return "ConversationId: " + mConversationId;
    }

    public void updateConversationId(final String conversationId, final Conversation newConversation) {
        String oldId = mConversationId;
        mConversationId = conversationId;
        // The locally created flag is cleared only when a conversation is passed. The id is
        // replaced either way.
        if (newConversation != null) {
            mLocallyCreated = false;
        }
        if (mListener != null) {
            mListener.idUpdated(oldId, conversationId, this);
        }
    }

    /**
     * Was last message from robot or not
     *
     * @return boolean: TRUE - if last message from robot, FALSE - otherwise
     */
    public boolean wasLastMessageFromRobot() {
        // Looks at the newest chat, robot or image message, not at the newest message of any type.
        MBChatMessage chatMessage = getLastChatMessageOrNull();
        return chatMessage != null && chatMessage.isRobot();
    }

    /** Hears the conversation take its server id (a conversation made on the device, once its first message opened it). */
    public interface ConversationIdUpdatedListener {
        void idUpdated(String oldId, String newId, Conversation conversation);
    }

    private ConversationIdUpdatedListener mListener;
    private String mDraftMessage = "";

    public void setListener(ConversationIdUpdatedListener listener) {
        mListener = listener;
    }

    public void clearListener() {
        mListener = null;
    }

    /** The message the user began and left unsent. */
    public String getDraftMessage() {
        return mDraftMessage;
    }

    public void setDraftMessage(String draftMessage) {
        mDraftMessage = draftMessage;
    }
}
