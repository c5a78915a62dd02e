package com.ebay.app.userAccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.userAccount.UserAccountManager;

/** The signed-in user's header on My Ads: who it is, and a link to the reviews. */
public class AdListUserProfileView extends LinearLayout {
    public interface AppBarEventsListener {
        void onExpandedChanged(boolean expanded);
    }

    private boolean mExpanded;
    private AppBarEventsListener mAppBarEventsListener;
    private final TextView mName;
    private final TextView mReviews;

    public AdListUserProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.ad_list_user_profile_view, this);
        mName = findViewById(R.id.user_profile_name);
        mReviews = findViewById(R.id.user_profile_reviews);
        refresh();
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
        if (mAppBarEventsListener != null) mAppBarEventsListener.onExpandedChanged(expanded);
    }

    public void setAppBarEventsListener(AppBarEventsListener listener) {
        mAppBarEventsListener = listener;
    }

    public void setReviewsTextClickedListener(View.OnClickListener listener) {
        mReviews.setOnClickListener(listener);
    }

    public void refresh() {
        String userId = UserAccountManager.getInstance().getLoggedInUserId();
        mName.setText(userId != null ? userId : "");
    }
}
