package com.ebay.app.postAd.views;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.postAd.activities.PostAdBaseActivity;
import com.ebay.app.postAd.events.CategorySelectedEvent;
import com.ebay.app.postAd.events.PostAdRefreshEvent;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A section ("spoke") of the post form: its name, a summary of what the ad holds for it, and room
 * for the section's own content; a tap opens the section where it has more to fill in. A required
 * section left invalid shows its name in the error colour once errors are highlighted.
 */
public abstract class SpokeLabelView extends LinearLayout {
    protected LinearLayout contentContainer;
    private final TextView mHintView;
    private final TextView mSummaryView;
    private int mHintResId;
    private boolean mEdited;
    private boolean mShowErrors;

    public SpokeLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpokeLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.spoke_label_view, this, true);
        mHintView = findViewById(R.id.spoke_hint);
        mSummaryView = findViewById(R.id.spoke_summary);
        contentContainer = findViewById(R.id.spoke_content);
    }

    protected abstract String getSpokeSummaryText();

    protected abstract View.OnClickListener getOnClickListener();

    /** Whether the section holds what it needs; a section that checks itself in isValid() keeps this. */
    public boolean isSpokeValid() {
        return true;
    }

    protected abstract int getHint();

    protected void initView() {
        setupView();
    }

    protected void setupView() {
        View.OnClickListener listener = getOnClickListener();
        setOnClickListener(listener);
        setClickable(listener != null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupView();
        refreshView();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** Shows the section's name and the summary of what the ad holds for it. */
    public void refreshView() {
        mHintView.setText(mHintResId != 0 ? mHintResId : getHint());
        String summary = getSpokeSummaryText();
        mSummaryView.setText(summary);
        mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
        mHintView.setTextColor(ContextCompat.getColor(getContext(),
                mShowErrors && !isValid() ? R.color.post_ad_error : R.color.post_label_views_hint_color));
    }

    protected void setHintText(int hintResId) {
        mHintResId = hintResId;
        mHintView.setText(hintResId);
    }

    public boolean isValid() {
        return isSpokeValid();
    }

    public void highlightErrors() {
        mShowErrors = true;
        refreshView();
    }

    public int getFirstInvalidViewPosition() {
        return getTop();
    }

    public void resetSpoke() {
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isEdited() {
        return mEdited;
    }

    protected void setEdited(boolean edited) {
        mEdited = edited;
    }

    /** The section changed the ad: it is kept, and the form's sections show it again. */
    protected void onSpokeValueChanged() {
        getActivity().storePostingAd();
        EventBus.getDefault().post(new PostAdRefreshEvent());
    }

    public void onEvent(CategorySelectedEvent event) {
    }

    @Subscribe
    public void onEvent(PostAdRefreshEvent event) {
        refreshView();
    }

    protected PostAdBaseActivity getActivity() {
        Context context = getContext();
        while (!(context instanceof PostAdBaseActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (PostAdBaseActivity) context;
    }

    protected Ad getPostingAd() {
        return getActivity().getPostingAd();
    }

    protected CategoryPostMetadata getMetadata() {
        return getActivity().getMetadata();
    }

    protected boolean isEditMode() {
        return getActivity().isEditing();
    }

    protected String getPostFlowCategoryId() {
        return new StateUtils().getPostAdCategoryId();
    }

    protected String getPostFlowLocationId() {
        return new StateUtils().getPostAdLocationId();
    }

    /** The arguments of the step this section opens: which section it is. */
    protected Bundle getSpokeArguments() {
        Bundle args = new Bundle();
        args.putString("spoke", getClass().getName());
        return args;
    }
}
