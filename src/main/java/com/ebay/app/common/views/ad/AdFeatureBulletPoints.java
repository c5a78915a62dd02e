package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.elnelix.ca.R;

import java.util.List;

/**
 * Ad Details view to display a series of bullet points related to the ad's top features on a line-by-line basis.
 *
 * */
public class AdFeatureBulletPoints extends LinearLayout {

    /**
     * Sets up the view with the bullet points feature list.
     * @param bulletPoints  The list of bullet points
     */
    public void setFeatureBulletPoints(List<String> bulletPoints) {

        // Loop over the text views and fill them in; views without a bullet point get no text

        for (int i = 0; i < getChildCount(); i++) {

            // A list shorter than the child count leaves the remaining text views empty; bullet
            // points beyond the child count are dropped. A null list throws here.
            String bulletPoint = i < bulletPoints.size() ? bulletPoints.get(i) : null;
            // Every inflated child must be a TextView, or this cast fails.
            TextView textView = (TextView)getChildAt(i);
            textView.setText(bulletPoint);
        }

        // Shown after every call, even when the list is empty and all text views are blank.
        setVisibility(View.VISIBLE);
    }

    public AdFeatureBulletPoints(Context context) {
        this(context, null);
    }

    public AdFeatureBulletPoints(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFeatureBulletPoints(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);
        // Hidden until setFeatureBulletPoints is called.
        setVisibility(GONE);

        // Inflate the layout from XML.
        LayoutInflater.from(context).inflate(R.layout.ad_feature_bullet_points, this, true);
    }
}
