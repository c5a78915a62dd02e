package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The app's text field: an EditText with a helper text (shown under it as its hint while wanted) and an error. */
public class MaterialEditText extends AppCompatEditText {
    private CharSequence mHelperText;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CharSequence getHelperText() {
        return mHelperText;
    }

    public void setHelperText(CharSequence helperText) {
        mHelperText = helperText;
    }
}
