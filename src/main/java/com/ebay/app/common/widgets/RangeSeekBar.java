/*
 * Draws a track, a highlighted segment and two round thumbs for the range from minSelectedValue to
 * maxSelectedValue, and turns touches along the track into whole values. xOf maps a value to an x
 * position and valueAt maps an x back to a value, both over the view width less one thumb radius
 * at each end. A touch down picks the nearer thumb. Every touch event then moves that thumb
 * through the clamping setters and calls the listener.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range of whole values between a minimum and a maximum; the thumb nearest to
 * a touch follows it, and the listener hears each change of the selected range.
 */
public class RangeSeekBar extends View {

    public interface RangeChangedListener {
        void onRangeChanged(int minRange, int maxRange);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twelve density-independent pixels in pixels; it sets both stroke widths, the height request
     * and the track's inset from each edge.
     */
    private final float thumbRadius;
    private int minValue = 0;
    private int maxValue = 100;
    private int minSelectedValue = 0;
    private int maxSelectedValue = 100;
    /**
     * Chosen only on ACTION_DOWN and kept for the move and up events that follow, so one drag
     * keeps moving the same thumb.
     */
    private boolean draggingMin;
    private RangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFFBDBDBD);
        trackPaint.setStrokeWidth(thumbRadius / 3);
        rangePaint.setColor(0xFF2D3A8C);
        rangePaint.setStrokeWidth(thumbRadius / 2);
    }

    public void setRangeChangedListener(RangeChangedListener listener) {
        this.listener = listener;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinSelectedValue() {
        return minSelectedValue;
    }

    public int getMaxSelectedValue() {
        return maxSelectedValue;
    }

    public void setMinSelectedValue(int value) {
        // Clamped to the range from minValue to maxSelectedValue, so the min thumb stops at the
        // max thumb; for example, with a max selection of 40, a value of 55 gives 40.
        minSelectedValue = Math.max(minValue, Math.min(value, maxSelectedValue));
        invalidate();
    }

    public void setMaxSelectedValue(int value) {
        maxSelectedValue = Math.min(maxValue, Math.max(value, minSelectedValue));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for three thumb radii, which is the thumb's diameter plus half a radius
        // above and below; at density 2 that is 72 px unless the parent's spec decides otherwise.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    private float xOf(int value) {
        float width = getWidth() - 2 * thumbRadius;
        // Example: a width of 224 and a radius of 12 give a 200 px track, and with a range of
        // 0..100 the value 25 lands at 12 + 200 * 25 / 100 = 62. An empty range puts every value
        // at the left end.
        return thumbRadius + (maxValue == minValue ? 0 : width * (value - minValue) / (maxValue - minValue));
    }

    private int valueAt(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Touches past either end clamp to that end; x = 62 on that track gives (62 - 12) / 200 =
        // 0.25, which rounds to 25. Before layout the width is not positive and every x reads as
        // minValue.
        float fraction = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbRadius) / width));
        return Math.round(minValue + fraction * (maxValue - minValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, trackPaint);
        canvas.drawLine(xOf(minSelectedValue), y, xOf(maxSelectedValue), y, rangePaint);
        canvas.drawCircle(xOf(minSelectedValue), y, thumbRadius, rangePaint);
        canvas.drawCircle(xOf(maxSelectedValue), y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int toMin = Math.abs(value - minSelectedValue);
            int toMax = Math.abs(value - maxSelectedValue);
            // A tie goes to the min thumb when the touch is left of the max thumb or the max thumb
            // sits at maxValue, so thumbs stacked at the right end can still be pulled apart. With
            // both at 50 and a maximum of 100, a touch at 60 drags max and a touch at 40 drags
            // min.
            draggingMin = toMin < toMax || (toMin == toMax && (value < maxSelectedValue || maxSelectedValue == maxValue));
        }
        if (draggingMin) {
            setMinSelectedValue(value);
        } else {
            setMaxSelectedValue(value);
        }
        // Called on every touch event, moves and up included, whether or not the selection
        // changed.
        if (listener != null) {
            listener.onRangeChanged(minSelectedValue, maxSelectedValue);
        }
        return true;
    }
}
