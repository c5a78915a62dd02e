package com.ebay.app.messageBox;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.userAccount.UserAccountManager;

/** A conversation about an ad made on the device, with the ad's poster, until its first message opens it on the server. */
public class ConversationFactory {

    public Conversation createConversation(Ad ad) {
        Conversation conversation = new Conversation();
        conversation.setConversationId("local-" + ad.getId());
        conversation.setAdId(ad.getId());
        conversation.setAdTitle(ad.getTitle());
        conversation.setAdCategoryId(ad.getCategoryId());
        conversation.setCounterPartyId(ad.getUserId());
        conversation.setBuyerId(UserAccountManager.getInstance().getLoggedInUserId());
        conversation.setAsLocallyCreated();
        return conversation;
    }
}
