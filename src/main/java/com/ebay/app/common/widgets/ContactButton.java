/*
 * A button combining an icon, a title and a progress bar, used through the ProgressView calls
 * showProgress and hideProgress. Every change to the icon, title or progress state recomputes
 * visibility. The icon shows only when it has a drawable, the title only when it has text, and
 * neither while the progress bar is showing. setColor applies one colour to all three parts.
 */
package com.ebay.app.common.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.elnelix.ca.R;

public class ContactButton extends LinearLayout implements ProgressView {
    private ImageView iconView;
    private TextView titleView;
    private ProgressBar progressBar;

    private int iconMargin;

    public ContactButton(Context context) {
        this(context, null);
    }

    public ContactButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The dimension at index 0 becomes the gap placed left of the title once an icon is set;
        // it defaults to 0 pixels.
        TypedArray typedArrayAttrs = context.obtainStyledAttributes(attrs, com.ebay.app.R.styleable.ContactButton);
        iconMargin = typedArrayAttrs.getDimensionPixelSize(0, 0);
        typedArrayAttrs.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Inflate the layout from XML.
        LayoutInflater.from(context).inflate(R.layout.contact_button, this, true);

        iconView = findViewById(android.R.id.icon);
        titleView = findViewById(android.R.id.title);

        // The title stays hidden until setText gives it non-empty text.
        titleView.setVisibility(GONE);

        progressBar =findViewById(R.id.contact_button_progress_bar);
    }

    /**
     * isShown also requires every ancestor to be visible and attached, so while the button itself
     * is hidden or detached the progress bar counts as not showing.
     */
    private void updateIconVisibility() {
        // We show the icon only if we have an Icon Drawable set and we are not showing a progress bar
        iconView.setVisibility(iconView.getDrawable() != null && !progressBar.isShown() ? VISIBLE : GONE);
    }

    private void updateTitleVisibility() {
        // We show the title only if we have a title set and we are not showing a progress bar
        titleView.setVisibility(!TextUtils.isEmpty(titleView.getText()) && !progressBar.isShown() ? VISIBLE : GONE);
    }

    /**
     * Tints the progress bar's {@link ProgressBar#getIndeterminateDrawable()}, if there is one.
     * @param color the color to be used
     */
    @SuppressLint("NewApi")
    private void setBarColor(int color) {
        // A bar with no indeterminate drawable is left untinted.
        Drawable drawable = progressBar.getIndeterminateDrawable();
        if (drawable != null) {
            drawable.setTint(color);
        }
    }

    /**
     * The bar's visibility must change first, because both update methods read it.
     */
    public void hideProgress() {
        progressBar.setVisibility(GONE);
        updateIconVisibility();
        updateTitleVisibility();
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        updateIconVisibility();
        updateTitleVisibility();
    }

    /**
     * The icon is recoloured through a colour filter, so the drawable's own colours are replaced
     * by this one.
     */
    public void setColor(int color) {
        iconView.setColorFilter(color);
        titleView.setTextColor(color);
        setBarColor(color);
    }

    /**
     * The title's left margin is set to iconMargin on every call, even if the drawable is null.
     */
    public void setImageDrawable(Drawable res) {
        iconView.setImageDrawable(res);
        ((LinearLayout.LayoutParams)titleView.getLayoutParams()).setMargins(iconMargin, 0, 0, 0);
        updateIconVisibility();
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
        ((LinearLayout.LayoutParams)titleView.getLayoutParams()).setMargins(iconMargin, 0, 0, 0);
        updateIconVisibility();
    }

    public void setProgressBarColor(int color) {
        setBarColor(color);
    }

    public void setProgressBarColorRes(int color) {
        setProgressBarColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * Only string resources are accepted; empty text keeps the title hidden.
     */
    public void setText(int resId) {
        titleView.setText(resId);
        updateTitleVisibility();
    }

}
