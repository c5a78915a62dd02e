/*
 * A button bar that decides once, just before its first draw, whether its buttons fit side by
 * side. If any visible button is wider than half the usable width, the bar stacks vertically with
 * content height; otherwise it lays them out horizontally at a fixed height. Both paths then move
 * the buttons with the known ids to the position that suits the chosen orientation. Every
 * constructor sets vertical orientation first, which isStacked relies on.
 */
package com.ebay.app.common.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.ebay.app.common.utils.ViewUtils;
import com.ebay.elnelix.ca.R;

public class MaterialButtonBar extends LinearLayout {

    /**
     * 0 means "not set yet"; getUnStackedHeight then loads the default dimension.
     */
    private int unStackedHeight;

    public MaterialButtonBar(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        addPreDrawListener();
    }

    public MaterialButtonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        addPreDrawListener();
    }

    public MaterialButtonBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        addPreDrawListener();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaterialButtonBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(LinearLayout.VERTICAL);
        addPreDrawListener();
    }

    /**
     * Example with width 400 px and 40 dp equal to 80 px: the usable width is 320 and maxWidth is
     * 160, so a visible 200 px button forces stacking. The orientation check only passes while the
     * bar is still vertical, as the constructors leave it; after unstack this method always
     * returns false.
     */
    final boolean isStacked() {
        // Calculate the button bar width and remove 40dp
        int width = getWidth() - ViewUtils.dpToPx(getContext(), 40);
        // Each of two side-by-side buttons may take at most half of the available width
        final int maxWidth = width / 2;
        boolean needsStacking = false;
        final int childCount = getChildCount();
        // Loop through all children and stack buttons if any visible one is wider than the maximum width
        for (int i = 0; i < childCount; ++i) {
            final View button = getChildAt(i);
            if ((button.isShown()) && (button.getWidth() > maxWidth) && (getOrientation() == LinearLayout.VERTICAL)) {
                needsStacking = true;
                break;
            }
        }
        return needsStacking;
    }

    public int getUnStackedHeight() {
        // Because 0 is the "unset" marker, setUnStackedHeight(0) makes the next call fall back to
        // the dimension resource.
        if (unStackedHeight == 0) {
            unStackedHeight = getContext().getResources().getDimensionPixelSize(R.dimen.material_button_bar_height);
        }
        return unStackedHeight;
    }

    public void setUnStackedHeight(int unStackedHeight) {
        this.unStackedHeight = unStackedHeight;
    }

    /**
     * Every constructor calls this, so each bar makes its stacking decision on its own first draw.
     */
    private void addPreDrawListener() {
        // Decide on stacking once the buttons have been measured
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                final ViewTreeObserver observer = getViewTreeObserver();
                // Removing the listener makes the decision run only once; a later rotation needs a
                // new view.
                if (observer.isAlive()) {
                    observer.removeOnPreDrawListener(this);
                }
                // re-stack for different orientation
                if (isStacked()) {
                    stack(getChildCount());
                } else {
                    unstack(getChildCount());
                }
                // Returning false cancels this draw pass, so the bar is not drawn in its old
                // arrangement before the new layout takes effect.
                return false;
            }
        });
    }

    private void arrangeButtons(final int numChildren) {
        // Only bars with two or three children are reordered; any other count keeps its original
        // order.
        if (numChildren == 2) {
            // Move the done button
            final View accept = findViewById(R.id.done);
            removeView(accept);
            if (getOrientation() == LinearLayout.VERTICAL) {
                // When stacked, the done button goes to the top; when horizontal, it goes to the
                // second, right-hand slot.
                addView(accept, 0);
            } else {
                addView(accept, 1);
            }
        } else if (numChildren == 3) {
            // Reorder the neutral and positive buttons
            final View neutral = findViewById(R.id.dialog_button_neutral);
            final View positive = findViewById(R.id.dialog_button_positive);
            removeView(neutral);
            removeView(positive);
            if (getOrientation() == LinearLayout.VERTICAL) {
                // Stacked order is positive, neutral, then the remaining button. Horizontal keeps
                // the first child at index 0, then neutral, then positive.
                addView(positive, 0);
                addView(neutral, 1);
            } else {
                addView(neutral, 1);
                addView(positive, 2);
            }
        }
    }

    final void stack(final int numChildren) {
        // This assumes the bar already has layout params, which holds once it is attached and
        // reaches pre-draw.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setOrientation(LinearLayout.VERTICAL);
        arrangeButtons(numChildren);
    }

    final void unstack(final int numChildren) {
        // Orientation must be set before arrangeButtons, because the reordering reads the new
        // orientation.
        getLayoutParams().height = getUnStackedHeight();
        setOrientation(LinearLayout.HORIZONTAL);
        arrangeButtons(numChildren);
    }
}
