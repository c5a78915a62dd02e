/*
 * Shows a save-search prompt above search results and hides it with an animation when the user
 * accepts or declines it, or when a hide or close event arrives. It listens on the default
 * EventBus between onStart and onStop. A sticky ShowSaveSearchReminderEvent makes the prompt
 * visible, and each hide path removes that sticky event so the prompt does not reappear on the
 * next registration. The root's height is measured once after the first layout and is shared by
 * showHeader, which restores it, and animateOut, which shrinks it to zero.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.SearchAnalytics;
import com.ebay.app.search.savedSearch.events.CloseSaveSearchReminderEvent;
import com.ebay.app.search.savedSearch.events.HideSaveSearchReminderEvent;
import com.ebay.app.search.savedSearch.events.SaveSearchEvent;
import com.ebay.app.search.savedSearch.events.SaveSearchReminderAcceptedEvent;
import com.ebay.app.search.savedSearch.events.SaveSearchReminderDismissedEvent;
import com.ebay.app.search.savedSearch.events.ShowSaveSearchReminderEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A reminder to the user that their search can be turned into a saved search.
 */
public class SaveSearchReminderHeader extends BaseFragment {

    private View rootView;
    private View messageContainer;
    private View buttonContainer;

    /**
     * Zero until the first layout pass completes; showHeader skips restoring the height while it
     * is zero.
     */
    private int messageHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.save_search_reminder, container, false);

        messageContainer = rootView.findViewById(R.id.save_search_message_container);
        buttonContainer = rootView.findViewById(R.id.save_search_button_container);

        Button saveSearchBtn = rootView.findViewById(R.id.save_search_btn);
        Button saveNoBtn = rootView.findViewById(R.id.save_search_no_thanks_btn);

        //when the user clicks to save their search, track the click, post events so the save is handled, and hide the header.
        saveSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the save request before the accepted notice, and clears the sticky show
                // event so a later onStart does not redisplay the prompt.
                new SearchAnalytics().trackSaveSearchClicked();
                EventBus.getDefault().post(new SaveSearchEvent());
                EventBus.getDefault().post(new SaveSearchReminderAcceptedEvent());
                EventBus.getDefault().removeStickyEvent(ShowSaveSearchReminderEvent.class);
                animateOut();
            }
        });

        //when the user clicks to dismiss the header, hide the header and post an event about the dismissal.
        saveNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SearchAnalytics().trackSaveSearchDismissed();
                animateOut();
                EventBus.getDefault().post(new SaveSearchReminderDismissedEvent());
                EventBus.getDefault().removeStickyEvent(ShowSaveSearchReminderEvent.class);
            }
        });

        //get the header height, which we may need if we show the header.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener keeps the first measured height; later layouts during the
                // hide animation would otherwise record the shrinking height and break the next
                // show.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                messageHeight = rootView.getMeasuredHeight();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Hide the reminder. Doesn't animate it, so this is a hard change in layout.
     */
    public void hideHeader() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Show the reminder again. Clears any animation.
     */
    private void showHeader() {
        rootView.setVisibility(View.VISIBLE);
        // Undoes what animateOut leaves behind, a zero height and both containers shifted up, so
        // the reminder can be shown again after it has been hidden.
        if (messageHeight > 0) {
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = messageHeight;
            rootView.setLayoutParams(params);

            messageContainer.setTranslationY(0);
            buttonContainer.setTranslationY(0);

            rootView.requestLayout();
        }
    }

    /**
     * Sticky, so a show event posted while the fragment is stopped is delivered as soon as onStart
     * registers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ShowSaveSearchReminderEvent event) {
        showHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HideSaveSearchReminderEvent event) {
        if (rootView != null) {
            animateOut();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseSaveSearchReminderEvent event) {
        animateOut();
    }

    /**
     * Animate the reminder to disappear. When the animation is finished, hide the reminder, to set
     * view back to its initial non animated state (so that it can be shown again in the future).
     */
    private void animateOut() {
        EventBus.getDefault().removeStickyEvent(ShowSaveSearchReminderEvent.class);
        // With a single target value the animator starts from the message container's current
        // translation, normally 0, and moves it up by the full measured height over 250 ms.
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(messageContainer, "translationY", -1 * messageHeight).setDuration(250);
        hideAnimator.setInterpolator(new DecelerateInterpolator());

        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private float animatedValue;
            private ViewGroup.LayoutParams layoutParams;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                buttonContainer.setTranslationY(animatedValue);

                // Layout params are fetched on the first frame and reused for the rest of the
                // animation.
                if (layoutParams == null) {
                    layoutParams = rootView.getLayoutParams();
                }

                // Shrinks the root in step with the slide: with messageHeight 120, an animated
                // value of -30 gives height 90, reaching 0 at the end. The button container
                // follows the same offset.
                layoutParams.height = (int) (messageHeight + animatedValue);
                rootView.setLayoutParams(layoutParams);
            }
        });

        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips hiding if the fragment is no longer attached when the animation ends.
                if (isAdded()) {
                    hideHeader();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        hideAnimator.start();
    }
}
