package com.ebay.app.contactPoster.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.elnelix.ca.R;

import java.util.Calendar;

/**
 * This view can be added to layouts to show the feedback loop UI.
 * <p/>
 * It shows four smiley buttons. A click on one of them records the time of the response,
 * sends an analytics event and shows a thank you view.
 */
public class FeedbackLoopView extends LinearLayout implements View.OnClickListener {

    /**
     * The first View that is rendered: The smiley buttons
     */
    ViewGroup smileysContainer;
    /**
     * Kept so onClick can write the response time to the default shared preferences.
     */
    Context hostContext;
    private View thankYouView;
    private String trackingEvent;
    private String trackingPage;
    private String trackingSection;
    private String trackingSource;
    private String trackingItemId;
    private boolean thankYouShown = false;
    private boolean animatePending = false;
    /**
     * Whether the change from the smileys to the thank you view is animated after a response.
     */
    private boolean showThankYouAfterResponse = true;

    public FeedbackLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, com.ebay.app.R.styleable.FeedbackLoopView);
        // Index 0 is the first attribute of the FeedbackLoopView styleable. The default is true
        // when the attribute is absent.
        showThankYouAfterResponse = attributes.getBoolean(0, true);
        attributes.recycle();

        initViews(context);
    }

    /**
     * Flags the height animation to run on the next layout pass.
     */
    private void prepareThankYouAnimation() {
        // The height animation starts in onLayout, so both heights are read in the layout pass
        // that follows the visibility swap.
        animatePending = true;
        thankYouShown = true;
        requestLayout();
    }

    public void showThankYou() {
        smileysContainer.setVisibility(View.GONE);
        thankYouView.setVisibility(View.VISIBLE);
    }

    /**
     * Handle the clicking of any of the "smiley" buttons.
     * Records the time of the response, tracks it and shows the thank you view.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids other than the four smileys leave event false. Nothing is stored or tracked then,
        // but the thank-you view is still shown.
        String clickName = null;
        boolean event = false;

        if (viewId == R.id.very_dissatisfied) {
            clickName = "VeryDissatisfied";
            event = true;
        } else if (viewId == R.id.somewhat_dissatisfied) {
            clickName = "SomewhatDissatisfied";
            event = true;
        } else if (viewId == R.id.somewhat_satisfied) {
            clickName = "SomewhatSatisfied";
            event = true;
        } else if (viewId == R.id.very_satisfied) {
            clickName = "VerySatisfied";
            event = true;
        }
        if (event) {
            //Mark down that feedback has been given recently:
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(hostContext).edit();
            // FeedbackLoopGate.shouldShow measures its wait from this timestamp.
            editor.putLong("FeedbackLoopLastShown", Calendar.getInstance().getTimeInMillis());
            editor.apply();
        }
        if (event) {
            AnalyticsTracker tracker = new AnalyticsTracker();
            tracker.setPageName(trackingPage);
            tracker.setSection(trackingSection);
            tracker.setSource(trackingSource);
            tracker.setItemId(trackingItemId);
            // The label looks like, e.g., "response=VerySatisfied".
            tracker.setLabel("response=" + clickName);
            tracker.sendEvent(trackingEvent);
        }

        showThankYou();
        thankYouShown = true;
        // The flag only decides whether the change to the thank you view is animated.
        if (showThankYouAfterResponse) {
            prepareThankYouAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The flag is cleared before starting, so later layout passes don't start another
        // animation.
        if (animatePending) {
            animatePending = false;
            ValueAnimator heightAnimator = createHeightAnimator(smileysContainer.getHeight(), thankYouView.getHeight());
            heightAnimator.start();
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State saved by something other than this class goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        thankYouShown = savedState.thankYouShown;

        // A restored thank-you state swaps the views directly, without animating.
        if (thankYouShown) {
            smileysContainer.setVisibility(View.GONE);
            thankYouView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.thankYouShown = thankYouShown;

        return ss;
    }

    /**
     * Set the data that is sent with the analytics event when a smiley is clicked.
     */
    public void setTrackingData(final String event, final String page, final String section,
                                final String source, final String listItemId) {
        trackingEvent = event;
        trackingPage = page;
        trackingSection = section;
        trackingSource = source;
        trackingItemId = listItemId;
    }

    private void initViews(Context context) {
        hostContext = context;

        setOrientation(VERTICAL);

        inflate(context, R.layout.feedback_loop_view, this);
        smileysContainer = findViewById(R.id.feedback_smileys);
        thankYouView = findViewById(R.id.feedback_thank_you);

        // The color is read once and applied to every smiley.
        final int FILTER_COLOR = getResources().getColor(R.color.controlActivated);

        // Find all the smiley views and bind click handlers and recolor them.
        int[] smileyViews = new int[]{
                R.id.very_dissatisfied,
                R.id.somewhat_dissatisfied,
                R.id.somewhat_satisfied,
                R.id.very_satisfied
        };

        for (int smileyId : smileyViews) {
            View smiley = findViewById(smileyId);
            // Missing ids are skipped. Only ImageViews are tinted.
            if (smiley != null) {
                smiley.setOnClickListener(this);
            }
            if (smiley instanceof ImageView) {
                ((ImageView) smiley).setColorFilter(FILTER_COLOR, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * This constructor reads no styled attributes, so showThankYouAfterResponse keeps its default
     * of true.
     */
    public FeedbackLoopView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Given a starting height and an ending height, create an animator that will tween the two.
     */
    private ValueAnimator createHeightAnimator(int startHeight, int endHeight) {
        // Tweens from the smileys' height to the thank-you height over 1000 ms, speeding up toward
        // the end.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);

        heightAnimator.setInterpolator(new AccelerateInterpolator());
        heightAnimator.setDuration(1000);

        heightAnimator.addUpdateListener(new HeightUpdateListener(this));
        heightAnimator.addListener(new AnimationEndListener(this));

        return heightAnimator;
    }

    /**
     * Decides whether the feedback UI may be shown, based on the opt-out flag and the last
     * response time.
     */
    public static class FeedbackLoopGate {

        /**
         * A day in milliseconds
         */
        final static long ONEDAY = 1000L * 60 * 60 * 24;
        /**
         * 20 × 86,400,000 ms = 1,728,000,000 ms.
         */
        final static long TWENTYDAYS = ONEDAY * 20;
        /**
         * Time a user must wait before showing him the feedback UI.
         */
        final static long WAIT_TIME = TWENTYDAYS;

        /**
         * True if enough time has elapsed after the user voted, unless the user opted out
         */
        public static boolean shouldShow(Context ctx) {

            final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(ctx);

            boolean optOut = p.getBoolean("FeedbackLoopOptOut", false);

            // With no stored time, the default 0 makes timePassed the current epoch time, so a
            // user who never responded is shown the UI. A stored time later than the clock gives a
            // negative value and hides it.
            final long timePassed = Calendar.getInstance().getTimeInMillis() -
                    p.getLong("FeedbackLoopLastShown",
                            0);

            // The comparison is strict: exactly twenty days since the last response is not enough.
            return !optOut && timePassed > WAIT_TIME;
        }
    }

    /**
     * A {@link Parcelable} for saving {@link FeedbackLoopView}'s state.
     */
    static class SavedState extends BaseSavedState {

        /**
         * Parcelable requires CREATOR to rebuild the state from a Parcel.
         */
        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        boolean thankYouShown;

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            // The boolean is written as a boxed value after the superclass state. The Parcel
            // constructor must read it back in that same order.
            out.writeValue(thankYouShown);
        }

        SavedState(Parcelable source) {
            super(source);
        }

        private SavedState(Parcel in) {
            super(in);
            thankYouShown = (boolean) in.readValue(null);
        }
    }
}
