/*
 * Inflates its layout into itself and keeps the label view, so callers can read and set the
 * label's visibility while the icon stays.
 */
package com.ebay.app.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

/** A floating action button whose label can fold away, leaving the icon. */
public class ExpandableFab extends LinearLayout {
    private TextView mText;

    public ExpandableFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.expandable_fab, this);
        mText = findViewById(R.id.fab_text);
    }

    public int getFabTextVisibility() {
        return mText.getVisibility();
    }

    public void setFabTextVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE, which is applied to the label alone.
        mText.setVisibility(visibility);
    }
}
