package com.ebay.app.common.utils;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

/**
 * A cubic Bezier curve through (0,0), (x1,y1), (x2,y2), (1,1); withOffset gives the same curve
 * started later, at the given input (input below the offset gives the curve's start).
 */
public class BezierInterpolator implements Interpolator {
    private final float mX1, mY1, mX2, mY2;
    private final float mOffset;
    private final Interpolator mCurve;

    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        this(x1, y1, x2, y2, 0f);
    }

    private BezierInterpolator(float x1, float y1, float x2, float y2, float offset) {
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
        mOffset = offset;
        mCurve = PathInterpolatorCompat.create(x1, y1, x2, y2);
    }

    public BezierInterpolator withOffset(float offset) {
        return new BezierInterpolator(mX1, mY1, mX2, mY2, offset);
    }

    @Override
    public float getInterpolation(float input) {
        float t = mOffset >= 1f ? 1f : Math.max(0f, Math.min(1f, (input - mOffset) / (1f - mOffset)));
        return mCurve.getInterpolation(t);
    }
}
