/*
 * Expandable ad description that animates between a recorded collapsed height and the full text.
 * Expanding records the collapsed height, enables the CHANGING layout transition with a computed
 * duration and lifts the line limit. Collapsing disables that transition and runs heightAnimator
 * from the current height back to the collapsed height, first posting a HeightChangedEvent when
 * the text is not fully on screen. The expanded state, duration and collapsed height survive
 * recreation, and ad data arrives as a sticky AdLoadedEvent while the window is visible.
 */
package com.ebay.app.common.adDetails.views;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.events.HeightChangedEvent;
import com.ebay.app.common.adDetails.views.presenters.DescriptionPresenter;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.Interpolators;
import com.ebay.app.common.views.ExpandableTextView;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expandable view showing an ad's description.
 */
public class AdDetailsDescription extends ExpandableTextView {
    protected DescriptionPresenter presenter;

    private LayoutTransition.TransitionListener transitionListener = new LayoutTransitionListener(this);
    private ValueAnimator.AnimatorUpdateListener updateListener = new HeightUpdateListener(this);
    private Animator.AnimatorListener animatorListener = new HeightAnimatorListener(this);
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutListener(this);

    private ValueAnimator heightAnimator;

    /**
     * Milliseconds; zero means getDuration has not computed it yet.
     */
    private int animationDuration;
    int collapsedMaxLines;
    /**
     * Height of the collapsed text view and the end value of the collapse animation; zero means it
     * has not been recorded yet.
     */
    private int collapsedHeight;
    boolean expanded;
    boolean animating;
    CharSequence plainText;
    Spanned text;

    public AdDetailsDescription(Context context) {
        this(context, null);
    }

    public AdDetailsDescription(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * collapsedMaxLines is read before anything can raise the limit. The animator's start and end
     * values are set on each collapse. Auto-linking is switched off when the app config disables
     * it.
     */
    public AdDetailsDescription(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        collapsedMaxLines = getMaxLines();
        initPresenter();
        getLayoutTransition().addTransitionListener(transitionListener);
        getLayoutTransition().setInterpolator(LayoutTransition.CHANGING, Interpolators.DEFAULT);
        heightAnimator = ValueAnimator.ofInt(0, 0);
        heightAnimator.setInterpolator(Interpolators.DEFAULT);
        heightAnimator.addUpdateListener(updateListener);
        heightAnimator.addListener(animatorListener);
        button.setVisibility(GONE);
        setVisibility(GONE);
        if (!AppConfig.getInstance().isAutoLinkEnabled())
            textView.setAutoLinkMask(0);
    }

    protected void initPresenter() {
        presenter = new DescriptionPresenter(this);
    }

    /**
     * Stores the spanned text used by expand and by line measuring, then posts a relayout to run
     * on a later main-thread pass.
     */
    @Override
    public void setText(Spanned text) {
        this.text = text;
        plainText = null;
        textView.setText(text);
        post(new RelayoutRunnable(this));
    }

    /**
     * Sticky, so an ad loaded before registration is still delivered; the handling is posted
     * rather than run inline.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        post(new DescriptionAdLoadedRunnable(this, event));
    }

    /**
     * Lays out the full text at the text view's width with no line limit, so it counts expanded
     * lines even while collapsed; textView must already have a layout.
     */
    private int getLineCountForExpandedText() {
        return createDynamicLayout(textView.getLayout()).getLineCount();
    }

    /**
     * Gets the animation duration, computed once from the number of lines of the expanded text.
     *
     * @return The animation duration.
     */
    private int getDuration() {
        if (animationDuration == 0) {
            int lines = getLineCountForExpandedText();
            // Example: 5 collapsed lines and 40 full lines give 40 / 5 / 2 = 4, so 900 ms. 8 lines
            // give 0, raised to 1, so 225 ms. 100 lines give 10, and 2250 ms is capped at 1000.
            int multiplier = Math.max(1, lines / collapsedMaxLines / 2);
            animationDuration = Math.min(1000, 225 * multiplier);
        }
        return animationDuration;
    }

    @Override
    protected String getButtonText() {
        return expanded ? getResources().getString(R.string.read_less) : getResources().getString(R.string.read_more);
    }

    /**
     * Clicks are ignored while animating is set.
     */
    @Override
    public void onClick(View v) {
        if (!animating) {
            if (expanded)
                collapse();
            else
                expand();
        }
    }

    /**
     * Collapses the expanded description, disabling transitions
     * and animating the height to roll up.
     */
    private void collapse() {
        expanded = false;
        // Read before anything changes, so the shrink starts from the expanded height.
        int startHeight = textView.getHeight();
        button.setText(getButtonText());
        textView.setMovementMethod(null);
        // Keeps the layout transition from also animating this change while heightAnimator runs.
        disableTransitions();
        dispatchHeightEvent(startHeight);
        animateHeight(startHeight);
    }

    private void disableTransitions() {
        getLayoutTransition().disableTransitionType(LayoutTransition.CHANGING);
    }

    /**
     * Wires up transitions and sets the full text to be shown. This will cause an animated transition based on the
     * new height.
     * <p>
     * This code exists here as opposed to in onClick so that saved state can be correctly restored after rotation/
     * backgrounding.
     */
    private void expand() {
        expanded = true;
        // Must run before the line limit is lifted, while the text still has its collapsed height;
        // only the first expand records it.
        recordCollapsedHeight();
        button.setText(getButtonText());
        enableTransitions();
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
    }

    /**
     * Records the height that the description has while collapsed.
     */
    private void recordCollapsedHeight() {
        if (collapsedHeight == 0) {
            collapsedHeight = textView.getHeight();
        }
    }

    private void enableTransitions() {
        getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        getLayoutTransition().setDuration(LayoutTransition.CHANGING, getDuration());
    }

    private DynamicLayout createDynamicLayout(Layout layout) {
        // Copies paint, width, alignment and spacing from the text view's layout so the measured
        // lines match what the text view would show.
        return new DynamicLayout(text, text, layout.getPaint(), layout.getWidth(), layout.getAlignment(), layout.getSpacingMultiplier(), layout.getSpacingAdd(), true);
    }

    private void dispatchHeightEvent(int startHeight) {
        // For example, 900 px expanded and 300 px collapsed give a 600 px shrink.
        int difference = startHeight - collapsedHeight;
        Rect frame = new Rect();
        textView.getGlobalVisibleRect(frame);

        // Only dispatch the event if the text isn't fully visible.
        if (frame.height() < startHeight) {
            EventBus.getDefault().post(new HeightChangedEvent(getDuration(), difference));
        }
    }

    private void animateHeight(int startHeight) {
        heightAnimator.setIntValues(startHeight, collapsedHeight);
        heightAnimator.setDuration(getDuration());
        heightAnimator.start();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState. The fields are set before expand runs,
        // so it reuses the saved duration and collapsed height instead of measuring again.
        Bundle bundle = (Bundle) state;
        expanded = bundle.getBoolean("Expanded");
        animationDuration = bundle.getInt("AnimationDuration");
        collapsedHeight = bundle.getInt("CollapsedHeight");

        super.onRestoreInstanceState(bundle.getParcelable("SuperState"));
        if (expanded)
            expand();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SuperState", parcelable);
        bundle.putBoolean("Expanded", expanded);
        bundle.putInt("AnimationDuration", animationDuration);
        bundle.putInt("CollapsedHeight", collapsedHeight);
        return bundle;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus e = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            if (!e.isRegistered(this)) {
                e.register(this);
            }
        } else {
            e.unregister(this);
        }
    }
}
