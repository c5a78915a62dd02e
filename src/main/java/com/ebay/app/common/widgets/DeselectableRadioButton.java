package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A RadioButton subclass that can be unchecked within its parent RadioGroup.
 *
 *
 */
public class DeselectableRadioButton extends AppCompatRadioButton {

    public DeselectableRadioButton(Context context) {
        super(context);
    }

    public DeselectableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeselectableRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void toggle() {
        // clearCheck unchecks every button in the group. Outside a RadioGroup a checked button
        // stays checked.
        if (isChecked() && getParent() instanceof RadioGroup) {
            // This radio button is already checked, so uncheck it by clearing the RadioGroup;
            ((RadioGroup)getParent()).clearCheck();
        } else {
            setChecked(true);
        }
    }
}
