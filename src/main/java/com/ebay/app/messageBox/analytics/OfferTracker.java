/*
 * Each track method maps to one event name and goes through send, which builds an AnalyticsTracker
 * for the ad. The message or offer text passed in is not sent.
 */
package com.ebay.app.messageBox.analytics;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;

/** The analytics events of a first message or an offer about an ad, under the category and label the chat began with. */
public class OfferTracker {
    private String mBeginCategory;
    private String mGaLabel;

    public void setBeginCategory(String beginCategory) {
        mBeginCategory = beginCategory;
    }

    public void setGaLabel(String gaLabel) {
        mGaLabel = gaLabel;
    }

    private void send(Ad ad, String event, String label) {
        // Category falls back to AdConversation, and label falls back to mGaLabel, only when the
        // method gives none. So trackNewConversationView always sends R2SBidBegin labelled new,
        // whatever label was set.
        new AnalyticsTracker().setAd(ad).setCategory(mBeginCategory != null ? mBeginCategory : "AdConversation")
                .setLabel(label != null ? label : mGaLabel).sendEvent(event);
    }

    public void trackNewConversation(Ad ad) {
        send(ad, "NewConversation", null);
    }

    public void trackExistingConversation(Ad ad) {
        send(ad, "ExistingConversation", null);
    }

    public void trackNewConversationView(Ad ad) {
        send(ad, "R2SBidBegin", "new");
    }

    public void trackExistingConversationView(Ad ad) {
        send(ad, "R2SBidBegin", "existing");
    }

    public void trackMessageSendAttempt(String message, Ad ad) {
        send(ad, "R2SChatAttempt", null);
    }

    /**
     * A message's success and failure are labelled with the conversation id; an offer's outcome is
     * labelled with the detail or reason.
     */
    public void trackMessageSent(String message, Ad ad, String conversationId) {
        send(ad, "R2SChatSuccess", conversationId);
    }

    public void trackMessageFailed(String message, Ad ad, String conversationId) {
        send(ad, "R2SChatFail", conversationId);
    }

    public void trackOfferSent(String offer, Ad ad) {
        send(ad, "R2SBidAttempt", null);
    }

    public void trackOfferSuccess(String offer, Ad ad, String detail) {
        send(ad, "R2SBidSuccess", detail);
    }

    public void trackOfferFailure(String offer, Ad ad, String reason) {
        send(ad, "R2SBidFail", reason);
    }
}
