/*
 * Makes every instance spin indeterminately from construction, so layouts need not set that
 * attribute.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The app's indeterminate circular spinner. */
public class MaterialCircularProgressBar extends ProgressBar {
    public MaterialCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
