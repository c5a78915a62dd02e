package com.ebay.app.contactPoster.views;

import android.view.View;

/** A quick reply button of the contact form: its reply goes out with its place in the row and its id. */
class QuickReplyClickListener implements View.OnClickListener {
    private final ContactPosterQuickRepliesView view;
    private final String message;

    QuickReplyClickListener(ContactPosterQuickRepliesView view, String message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        view.postCannedReplyEvent(message, view.quickReplies.indexOf(message), view.replyIds.get(message));
    }
}
