package com.ebay.app.common.utils;

import android.view.animation.Interpolator;

/**
 * A value that moves from a start to an end while the animation's progress goes through
 * [startFraction, endFraction], eased by an interpolator.
 */
public class InterpolatedAnimation {
    private final float mStartFraction;
    private final float mEndFraction;
    private final float mFrom;
    private final float mTo;
    private final Interpolator mInterpolator;

    public InterpolatedAnimation(float startFraction, float endFraction, float from, float to, Interpolator interpolator) {
        mStartFraction = startFraction;
        mEndFraction = endFraction;
        mFrom = from;
        mTo = to;
        mInterpolator = interpolator;
    }

    public float getValue(float progress) {
        float local = (progress - mStartFraction) / (mEndFraction - mStartFraction);
        local = Math.max(0f, Math.min(1f, local));
        return mFrom + (mTo - mFrom) * mInterpolator.getInterpolation(local);
    }
}
