/*
 * Quick-reply view for a message-box conversation, meant to offer replies only while the
 * conversation with the stored id has no messages and quick replies are enabled; callers set the
 * id and flag, and the shouldShowReplies override combines both with the base check.
 */
package com.ebay.app.messageBox.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.R;
import com.ebay.app.messageBox.managers.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;

public class MessageBoxQuickRepliesView extends BaseQuickRepliesView {

    private String conversationId;

    public MessageBoxQuickRepliesView(Context context) {
        this(context, null);
    }

    public MessageBoxQuickRepliesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBoxQuickRepliesView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike the contact-poster view, nothing is shown here until setShowQuickReplies or
        // showQuickReplies is called.
        super(context, attrs, defStyleAttr);
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public boolean shouldShowReplies() {
        Conversation conversation = ConversationManager.getInstance().getConversation(conversationId);
        // A null conversation, for example an id that ConversationManager does not know, counts as
        // empty, so replies can still show.
        return mShowQuickReplies && (conversation == null || conversation.getConversationMessages().isEmpty()) && super.shouldShowReplies();
    }

    @Override
    public int getTopText() {
        return R.string.PreCannedResponsesChooseOne;
    }



    private boolean mShowQuickReplies = true;

    /** Whether this chat offers quick replies at all (not from a notification, nor an "I'll take it"). */
    public void setShowQuickReplies(boolean showQuickReplies) {
        mShowQuickReplies = showQuickReplies;
        showReplies();
    }

    public void showQuickReplies() {
        showReplies();
    }

    public void hideQuickReplies() {
        // Hides the view directly without checking any condition.
        setVisibility(GONE);
    }
}
