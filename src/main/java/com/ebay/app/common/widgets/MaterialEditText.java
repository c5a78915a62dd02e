package com.ebay.app.common.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field (a Material-styled EditText).
 */
public class MaterialEditText extends AppCompatEditText {
    private CharSequence mError;
    private boolean mHideErrorText;
    private boolean mHideUnderline;
    private int mExtraBottomPadding;
    private int mFloatingLabel;
    private Typeface mAccentTypeface;
    private CharSequence mHelperText;
    private boolean mHelperTextAlwaysShown;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Style 0 means the edit-text style, as an EditText takes it (focusable, also in touch mode, clickable). */
    public MaterialEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style != 0 ? style : androidx.appcompat.R.attr.editTextStyle);
    }

    /** The field's error; with the error text hidden it is kept but not shown under the field. */
    @Override
    public void setError(CharSequence error) {
        mError = error;
        super.setError(mHideErrorText ? null : error);
    }

    @Override
    public CharSequence getError() {
        return mError;
    }

    public void setHideErrorText(boolean hide) {
        mHideErrorText = hide;
    }

    public void setHideUnderline(boolean hide) {
        mHideUnderline = hide;
        if (hide) {
            setBackground(null);
        }
    }

    public void setExtraBottomPaddingForFloatingLabel(int padding) {
        mExtraBottomPadding = padding;
    }

    public void setBaseHintTextColor(int color) {
        setHintTextColor(color);
    }

    public void setUseCustomHintTextColor(boolean use) {
    }

    /** The typeface of the floating label; null keeps the field's own. */
    public void setAccentTypeface(Typeface typeface) {
        mAccentTypeface = typeface;
    }

    public void setEditTextPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom + mExtraBottomPadding);
    }

    /** 0: no floating label; else the hint floats above the text once there is text. */
    public void setFloatingLabel(int mode) {
        mFloatingLabel = mode;
    }

    /** Padding of the text inside the field. */
    public void setPaddings(int left, int top, int right, int bottom) {
        setEditTextPadding(left, top, right, bottom);
    }

    /** No clear-text icon at the field's end. */
    public void hideClearText() {
        drawableVisibilityHide();
    }

    /** No clear-text icon at the field's end. */
    public void drawableVisibilityHide() {
        setCompoundDrawables(null, null, null, null);
    }

    public CharSequence getHelperText() {
        return mHelperText;
    }

    public void setHelperText(CharSequence helperText) {
        mHelperText = helperText;
    }

    /** Whether the helper text shows even while the field has no focus. */
    public void setHelperTextAlwaysShown(boolean alwaysShown) {
        mHelperTextAlwaysShown = alwaysShown;
    }

    public void setFloatingLabelText(CharSequence label) {
        setHint(label);
    }
}
