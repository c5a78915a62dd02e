package com.ebay.app.messageBox;

import com.ebay.app.messageBox.adapters.MessageAdapter;
import com.ebay.app.messageBox.models.MBChatMessage;

/** What happened in a chat between its screen's resume and pause, for the chat's tracking. */
public class ChatSession {
    private boolean mOwnAd;
    private boolean mDraftRestored;
    private int mMessagesSent;

    public void setOwnAd(boolean ownAd) {
        mOwnAd = ownAd;
    }

    public void setDraftRestored(boolean draftRestored) {
        mDraftRestored = draftRestored;
    }

    /** The user writes about their own ad: seller to buyer. */
    public boolean isSellerToBuyer() {
        return mOwnAd;
    }

    public void recordMessage(MBChatMessage message) {
        if (message.isMyMessage()) {
            mMessagesSent++;
        }
    }

    public boolean shouldTrack() {
        return mMessagesSent > 0;
    }

    /** The messages sent in the session, of those the chat shows, and whether a draft came back. */
    public String getTrackingLabel(MessageAdapter adapter) {
        return "sent=" + mMessagesSent + ";total=" + adapter.getItemCount() + ";draft=" + mDraftRestored;
    }
}
