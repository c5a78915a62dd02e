package com.ebay.app.messageBox.managers;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContextHolder;

/** Whether a chat about an ad can be had, and the user's choice of email over the chat. */
public class MessageBoxChatManager {
    private static final MessageBoxChatManager instance = new MessageBoxChatManager();

    public static MessageBoxChatManager getInstance() {
        return instance;
    }

    /** The poster allows the chat and the ad is not the user's own. */
    public boolean isChatEnabled(Ad ad) {
        return ad != null && ad.isContactMethodEnabled(Ad.ContactMethod.CHAT) && !ad.belongsToSignedInUser();
    }

    /** The user turned the chat nudge down: they prefer email, and the nudge no longer shows. */
    public void onChatNudgeDismissed() {
        AppContextHolder.getAppContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("userPrefersEmail", true).apply();
    }
}
