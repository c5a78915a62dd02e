/*
 * Builds one stat from a value text above a label text. Each one's colour, size, typeface and the
 * label's top padding come from the AdStat styled attributes read once in the constructor. The
 * setters later replace only the texts, never the styling.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.ebay.elnelix.ca.R;

/**
 * Simple stat view to display in the "stats" section of an ad or ad listing.
 * It has a label text and value text, and the font properties of each can
 * be set individually via xml.
 *
 */
public class AdStat extends LinearLayout {

    private TextView labelView;
    private TextView valueView;

    public AdStat(Context context) {
        this(context, null);
    }

    public AdStat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before findViewById, and the views must exist before the attributes are
     * read, because several attribute reads fall back to the inflated view's current values.
     */
    public AdStat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // Inflate the layout from XML
        LayoutInflater.from(context).inflate(R.layout.ad_stat, this, true);

        valueView = findViewById(R.id.value);
        labelView = findViewById(R.id.label);

        // Initialize defaults from XML
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.ebay.app.R.styleable.AdStat);

        // If the attribute at index 2 is absent, getString returns null and the label shows no
        // text until a setter fills it.
        labelView.setText(typedArray.getString(2));
        // With no colour at index 3, the label keeps the colour it got from the inflated layout.
        labelView.setTextColor(typedArray.getColor(3, labelView.getCurrentTextColor()));
        // A default of 0 means "not set". getDimensionPixelSize has already converted to pixels,
        // hence COMPLEX_UNIT_PX rather than SP below.
        int labelTextSize = typedArray.getDimensionPixelSize(4, 0);
        if (labelTextSize > 0) {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        }

        // Only the top padding can be overridden; left, right and bottom are copied back unchanged
        // from the inflated label.
        int paddingTop = typedArray.getDimensionPixelSize(1, labelView.getPaddingTop());
        labelView.setPadding(labelView.getPaddingLeft(), paddingTop, labelView.getPaddingRight(), labelView.getPaddingBottom());

        // A non-null value is treated as a path inside the app's assets folder and loaded as a
        // typeface.
        String labelFont = typedArray.getString(0);
        if (null != labelFont) {
            labelView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), labelFont));
        }

        int valueTextSize = typedArray.getDimensionPixelSize(7, 0);
        if (valueTextSize > 0) {
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        }
        valueView.setTextColor(typedArray.getColor(6, valueView.getCurrentTextColor()));

        String valueFont = typedArray.getString(5);
        if (null != valueFont) {
            valueView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), valueFont));
        }

        // The TypedArray must not be read after recycle, so every attribute is pulled out above
        // this line.
        typedArray.recycle();
    }

    public void setLabelText(@StringRes int stringResId) {
        labelView.setText(stringResId);
    }

    public void setLabelText(String label) {
        labelView.setText(label);
    }

    public void setValueText(@StringRes int stringResId) {
        valueView.setText(stringResId);
    }

    public void setValueText(String value) {
        valueView.setText(value);
    }

}
