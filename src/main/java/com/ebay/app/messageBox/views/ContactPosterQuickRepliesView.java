/*
 * Quick-reply view shown when contacting an ad's poster; unlike the message-box variant it builds
 * and shows its replies right in the constructor, so no setter has to be called first, and it
 * supplies its own heading string.
 */
package com.ebay.app.messageBox.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.R;

public class ContactPosterQuickRepliesView extends BaseQuickRepliesView {

    public ContactPosterQuickRepliesView(Context context) {
        this(context, null);
    }

    public ContactPosterQuickRepliesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactPosterQuickRepliesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpViews();
        showReplies();
    }

    @Override
    public int getTopText() {
        return R.string.PreCannedResponsesOrChooseAQuickMessageBelow;
    }
}
