/*
 * Copies each animated value into the view's layout height, so the view resizes frame by frame as
 * the animation runs.
 */
package com.ebay.app.contactPoster.widgets;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/** Gives the view each height of the animation in turn. */
class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    HeightUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The animator must produce Integer values, as ValueAnimator.ofInt does; any other type
        // throws ClassCastException here.
        params.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
