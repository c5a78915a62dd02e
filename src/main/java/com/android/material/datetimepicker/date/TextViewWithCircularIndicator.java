/*
 * A TextView that can draw a translucent filled circle in the theme's primary color and can report
 * itself as selected to accessibility services. The constructor reads the color and a format
 * string once. While the indicator flag is set, onDraw paints the circle after the text and
 * getContentDescription wraps the text in the selection message.
 */
package com.android.material.datetimepicker.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ebay.elnelix.ca.R;

public class TextViewWithCircularIndicator extends TextView {

    private boolean indicatorVisible;

    private final int primaryColor;
    private final String selectedItemFormat;

    Paint circlePaint;

    public TextViewWithCircularIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint = new Paint();
        // colorPrimary is resolved as a resource id from the current theme, then turned into a
        // color. The TypedArray is recycled at once because only this one value is needed.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        this.primaryColor = context.getResources().getColor(ta.getResourceId(0, -1));
        ta.recycle();
        this.selectedItemFormat = context.getResources().getString(R.string.mdp_item_is_selected);
        initPaint();
    }

    private void initPaint() {
        circlePaint.setFakeBoldText(true);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(primaryColor);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setStyle(Paint.Style.FILL);
        // Alpha is set after setColor because setColor also replaces the alpha. A value of 60 out
        // of 255 is about 24% opaque, so text under the circle stays readable.
        circlePaint.setAlpha(60);
    }

    @Override
    public CharSequence getContentDescription() {
        CharSequence itemText = getText();
        if (indicatorVisible) {
            // The visible text is the format argument, so the selection wording is announced only
            // while the indicator is on.
            return String.format(selectedItemFormat, itemText);
        }
        return itemText;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorVisible) {
            final int width = getWidth();
            final int height = getHeight();
            // The radius is half the shorter side, so the centred circle fits inside the view. For
            // example, a 100x60 view gives radius 30 centred at (50, 30).
            final int radius = Math.min(width, height) / 2;
            canvas.drawCircle(width / 2, height / 2, radius, circlePaint);
        }
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
    }
}
