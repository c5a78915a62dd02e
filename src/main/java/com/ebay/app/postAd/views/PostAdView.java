package com.ebay.app.postAd.views;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.PostAdBaseActivity;
import com.ebay.app.postAd.activities.PostAdHost;

/**
 * A field group of the post form: it shows part of the posting ad, writes the user's changes back
 * to it, and tells whether what it holds is valid, highlighting its errors when asked.
 */
public abstract class PostAdView extends FrameLayout {
    private boolean mUserEdited;

    public PostAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows what is invalid; a view that shows its errors as they arise has nothing more to do. */
    public void highlightErrors() {
    }

    public abstract int getFirstInvalidViewPosition();

    public void removeErrors() {
    }

    /** Enables or disables the view with each of its fields. */
    protected void updateEnabledState(boolean enabled) {
        setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
            if (getChildAt(i) instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) getChildAt(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    group.getChildAt(j).setEnabled(enabled);
                }
            }
        }
    }

    /** Forgets what the view worked out from the user's entries. */
    public void resetState() {
    }

    /** Shows the posting ad again. */
    public void resetView() {
    }

    public abstract boolean isValid();

    /** The view's data changed; true when the user entered it (not when the ad was loaded). */
    public boolean dataChanged(boolean userEntered) {
        mUserEdited |= userEntered;
        if (userEntered) {
            getPostAdHost().storePostingAd();
        }
        return mUserEdited;
    }

    public FragmentActivity getFragmentActivity() {
        Context context = getContext();
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    /** The post or edit screen the form shows in. */
    public PostAdBaseActivity getActivity() {
        return (PostAdBaseActivity) getFragmentActivity();
    }

    public CategoryPostMetadata getMetadata() {
        return getPostAdHost().getMetadata();
    }

    public PostAdHost getPostAdHost() {
        return (PostAdHost) getFragmentActivity();
    }

    public Ad getPostingAd() {
        return getPostAdHost().getPostingAd();
    }
}
