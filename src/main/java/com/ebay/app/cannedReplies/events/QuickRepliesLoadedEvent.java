package com.ebay.app.cannedReplies.events;

import com.ebay.app.cannedReplies.models.CannedReply;

import java.util.List;

/** The quick replies of an ad arrived from the server. */
public class QuickRepliesLoadedEvent {
    private final List<CannedReply> replies;

    public QuickRepliesLoadedEvent(List<CannedReply> replies) {
        this.replies = replies;
    }

    public List<CannedReply> getReplies() {
        return replies;
    }
}
