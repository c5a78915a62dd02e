package com.ebay.app.ads.events;

/** A quick reply tapped on the contact form: its text goes to the poster at once. */
public class ContactPosterSendEvent {
    private final String message;
    private final int quickReplyIndex;
    private final Integer replyId;

    public ContactPosterSendEvent(String message, int quickReplyIndex, Integer replyId) {
        this.message = message;
        this.quickReplyIndex = quickReplyIndex;
        this.replyId = replyId;
    }

    public String getMessage() {
        return message;
    }

    public int getQuickReplyIndex() {
        return quickReplyIndex;
    }

    public Integer getReplyId() {
        return replyId;
    }
}
