package com.ebay.app.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text can be selected and copied while its links stay clickable.
 */
public class SelectAndClickableTextView extends AppCompatTextView {

    public SelectAndClickableTextView(Context context) {
        this(context, null);
    }

    public SelectAndClickableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SelectAndClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextIsSelectable(true);
    }
}
