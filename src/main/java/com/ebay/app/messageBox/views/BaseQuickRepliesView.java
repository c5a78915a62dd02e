package com.ebay.app.messageBox.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.contactPoster.models.RawReplyToAdConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick replies of an ad (the server's canned replies for it): a line of text above them
 * (getTopText()) and a button a reply; a tap hands the reply's text to the listener.
 */
public abstract class BaseQuickRepliesView extends LinearLayout {
    private final List<String> mReplies = new ArrayList<>();
    private OnQuickReplyClickListener mListener;

    public interface OnQuickReplyClickListener {
        void onQuickReplyClick(String reply);
    }

    public BaseQuickRepliesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    /** The string resource of the line above the replies. */
    public abstract int getTopText();

    public void setOnQuickReplyClickListener(OnQuickReplyClickListener listener) {
        mListener = listener;
    }

    /** Replies show when there are some. */
    public boolean shouldShowReplies() {
        return !mReplies.isEmpty();
    }

    /** Loads the ad's quick replies from the server and shows them. */
    public void setupQuickReplyMessages(String adId) {
        new CapiServiceProvider().getService().getQuickReply(adId).enqueue(new ApiCallback<RawReplyToAdConversation>() {
            @Override
            protected void onSuccess(RawReplyToAdConversation result) {
                mReplies.clear();
                if (result.quickReplies != null) {
                    for (RawReplyToAdConversation.RawQuickReply reply : result.quickReplies) {
                        mReplies.add(reply.value);
                    }
                }
                setUpViews();
                showReplies();
            }
        });
    }

    /** Puts the top line and a button a reply in place. */
    protected void setUpViews() {
        removeAllViews();
        TextView top = new TextView(getContext());
        top.setText(getTopText());
        addView(top);
        for (final String reply : mReplies) {
            Button button = new Button(getContext());
            button.setText(reply);
            button.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onQuickReplyClick(reply);
                }
            });
            addView(button);
        }
    }

    /** Shown while shouldShowReplies() holds, else hidden. */
    public void showReplies() {
        setVisibility(shouldShowReplies() ? VISIBLE : GONE);
    }
}
