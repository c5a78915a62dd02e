package com.ebay.app.userAccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.userAccount.views.presenters.BaseProfilePresenter;

import java.text.DateFormat;
import java.util.Date;

/** A user's profile header: its presenter, the default avatar and the formats of its rows. */
public abstract class BaseProfileView extends LinearLayout {
    protected BaseProfilePresenter presenter;
    private int mDefaultImageResId;

    public BaseProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        createPresenter();
    }

    protected abstract void createPresenter();

    public abstract ImageView getProfileImageView();

    protected void loadDefaultImage(ImageView imageView, int drawableResId) {
        mDefaultImageResId = drawableResId;
        showDefaultImage(imageView);
    }

    /** The user's photo comes with no ad or profile here: the default avatar shows. */
    protected void loadImage(ImageView imageView, int defaultResId) {
        loadDefaultImage(imageView, defaultResId);
    }

    protected void showDefaultImage(ImageView imageView) {
        imageView.setImageResource(mDefaultImageResId);
    }

    protected String formatAdCount(Integer adCount) {
        int count = adCount != null ? adCount : 0;
        return getResources().getQuantityString(R.plurals.user_profile_ad_count, count, count);
    }

    protected String formatLastActivity(Long date) {
        return date != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(date)) : "";
    }

    /** No badge icons ship with the app: the verification line shows its text alone. */
    protected int getPaypalDrawableResId() {
        return 0;
    }

    protected int getEmailVerifiedDrawableResId() {
        return 0;
    }
}
