/*
 * Clips drawing to the largest circle centred in the view, then draws the image and, once
 * setBorderColor has run, a stroked ring inside that circle.
 */
package com.ebay.app.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image clipped to a circle (the user's avatar), with a border in a colour once one is set. */
public class RoundedImageView extends AppCompatImageView {
    private final Path mClip = new Path();
    private Paint mBorder;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // The radius is half the shorter side, so a 100×60 view gets a circle of radius 30 centred
        // at (50, 30).
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        if (mBorder != null) {
            // A stroke straddles its path, so pulling the radius in by half the stroke width keeps
            // the whole ring inside the clip.
            float half = mBorder.getStrokeWidth() / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - half, mBorder);
        }
    }

    public void setBorderColor(int color) {
        mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorder.setStyle(Paint.Style.STROKE);
        // 2 dp in pixels, for example 6 px at density 3.
        mBorder.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBorder.setColor(color);
        invalidate();
    }
}
