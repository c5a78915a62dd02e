/*
 * Holds the shared easing curves and uses them in two kinds of effect: alpha fades that show or
 * hide a view, and ValueAnimator height changes that rewrite the view's layout height on every
 * frame. expand and animateExpand start from nothing, while collapse and animateCollapse end
 * there.
 */
package com.ebay.app.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

/** The app's motion curves, and height animations built on them. */
public class Interpolators {
    public static final Interpolator STANDARD = new FastOutSlowInInterpolator();
    /**
     * DEFAULT and INTERPOLATOR are the same instance as STANDARD.
     */
    public static final Interpolator DEFAULT = STANDARD;
    public static final Interpolator INTERPOLATOR = STANDARD;
    public static final Interpolator SHOW_EASING = new LinearOutSlowInInterpolator();
    public static final Interpolator HIDE_EASING = new FastOutLinearInInterpolator();

    /** Fades the view in over the duration. */
    public static void expand(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        // Alpha is set to 0 first, so a view that was already visible still fades in rather than
        // starting fully opaque.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration).setInterpolator(SHOW_EASING);
    }

    /** Fades the view out over the duration, then takes it out of the layout. */
    public static void collapse(View view, long duration) {
        view.animate().alpha(0f).setDuration(duration).setInterpolator(HIDE_EASING).withEndAction(() -> {
            view.setVisibility(View.GONE);
            // Alpha goes back to 1 once the view is gone, so a later plain setVisibility(VISIBLE)
            // shows it instead of leaving it invisible.
            view.setAlpha(1f);
        });
    }

    public static void animateExpand(View view, int targetHeight, long delay, Runnable onEnd) {
        animateHeight(view, 0, targetHeight, delay, onEnd);
    }

    public static void animateCollapse(View view, int fromHeight, Runnable onEnd) {
        animateHeight(view, fromHeight, 0, 0L, onEnd);
    }

    private static void animateHeight(final View view, int from, int to, long delay, final Runnable onEnd) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setStartDelay(delay);
        animator.setInterpolator(STANDARD);
        animator.addUpdateListener(a -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The view's own LayoutParams is changed and set back, which requests a new layout at
            // this height; the last frame is exactly the target, e.g. 0 after a collapse.
            params.height = (Integer) a.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onEnd may be null; it also runs after a cancel, since a cancelled ValueAnimator
                // still calls onAnimationEnd.
                if (onEnd != null) onEnd.run();
            }
        });
        animator.start();
    }
}
