/*
 * Caps its measured height by rewriting the height measure spec before LinearLayout measures
 * itself and its children.
 */
package com.ebay.app.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout no taller than its max height (no limit while negative). */
public class MaxHeightLinearLayout extends LinearLayout {
    private int mMaxHeight = -1;

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // requestLayout makes the new cap take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a cap set, an unbounded spec or one larger than the cap becomes AT_MOST the cap.
        // For example, a cap of 300 turns EXACTLY 500 into AT_MOST 300, while EXACTLY 200 is left
        // unchanged.
        if (mMaxHeight >= 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > mMaxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
