package com.ebay.app.messageBox;

import android.content.Context;

import com.ebay.app.common.utils.AppSettings;

/**
 * Remembers that a chat's PayPal button sent the user to link PayPal, so that the chat goes on with
 * the payment once the user is linked.
 */
public class MBInviteLinkTracker {
    private static final MBInviteLinkTracker sInstance = new MBInviteLinkTracker();

    public static MBInviteLinkTracker getInstance() {
        return sInstance;
    }

    /** The PayPal tutorial was shown from the conversation. */
    public void showTutorial(Context context, String conversationId) {
        AppSettings.getInstance().setPayPalLinkFlowConversationId(conversationId);
        AppSettings.getInstance().setPayPalLinkFlowInitiated();
    }

    public boolean isLinkFlowInitiated(Context context, String conversationId) {
        AppSettings settings = AppSettings.getInstance();
        return settings.isPayPalLinkFlowInitiated() && conversationId != null
                && conversationId.equals(settings.getPayPalLinkFlowConversationId());
    }
}
