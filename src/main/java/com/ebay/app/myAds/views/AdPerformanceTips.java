/*
 * Inflates a fixed tips layout into itself and adds no behaviour of its own; the two shorter
 * constructors both funnel into the three-argument one, which attaches the layout's children to
 * this FrameLayout.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ebay.elnelix.ca.R;

/**
 * Presents performance improvement tips.
 */
public class AdPerformanceTips extends FrameLayout {
    public AdPerformanceTips(Context context) {
        this(context, null);
    }

    public AdPerformanceTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ad_performance_tips, this, true);
    }
}
