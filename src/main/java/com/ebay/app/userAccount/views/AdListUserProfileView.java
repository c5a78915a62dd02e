/*
 * Adds two things to AdListUserProfile: a hook for the app bar's expanded state and a click target
 * on the reviews row. setExpanded only forwards the state to the listener.
 */
package com.ebay.app.userAccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.R;

/** My Ads' profile header: the user's profile (or the sign-in prompt), and the link to the reviews. */
public class AdListUserProfileView extends AdListUserProfile {
    public interface AppBarEventsListener {
        void onExpandedChanged(boolean expanded);
    }

    private AppBarEventsListener mAppBarEventsListener;

    public AdListUserProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        // With no listener set, the call does nothing. Only the most recently set listener is
        // kept.
        if (mAppBarEventsListener != null) mAppBarEventsListener.onExpandedChanged(expanded);
    }

    public void setAppBarEventsListener(AppBarEventsListener listener) {
        mAppBarEventsListener = listener;
    }

    public void setReviewsTextClickedListener(View.OnClickListener listener) {
        findViewById(R.id.user_profile_reviews).setOnClickListener(listener);
    }
}
