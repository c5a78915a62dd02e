package com.ebay.app.common.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ebay.elnelix.ca.R;

/**
 * A custom ImageView for displaying Ad Images. The requested scale type is only used for landscape
 * images whose aspect ratio is within a tolerance of 16:9 or 4:3, and only when the device is not in
 * landscape; otherwise the image is fit to the view.
 *
 *
 */
public class AdImageView extends UrlImageView {

    /**
     * A ratio passes when it is within 2/3 of a target. 16:9 (1.78) accepts 1.11 to 2.44 and 4:3
     * (1.33) accepts 0.67 to 2.0. Combined with the landscape check, this covers ratios above 1.0
     * and below about 2.44.
     */
    private final double tolerance = 2.0/3.0;

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isPortrait(double imageWidth, double imageHeight) {
        // A square image counts as portrait, so it is always fit to the view.
        return imageHeight >= imageWidth;
    }

    private boolean isWidescreen(double aspectRatio) {
        return Math.abs(aspectRatio - (16.0 / 9.0)) < tolerance;
    }

    private boolean isStandardRatio(double aspectRatio) {
        return Math.abs(aspectRatio - (4.0 / 3.0)) < tolerance;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The drawable must be set before setScaleType, because setScaleType reads its size.
        super.setImageDrawable(drawable);

        if (drawable != null) {
            setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (getDrawable() != null) {
            double imageHeight = getDrawable().getIntrinsicHeight();
            double imageWidth = getDrawable().getIntrinsicWidth();

            // A drawable with no intrinsic size reports -1 for both sides, giving 1.0. That counts
            // as portrait, so it ends up with FIT_CENTER.
            double aspectRatio = imageWidth/imageHeight;
            // For example, 1600x900 (1.78) keeps the requested type, while 3000x1000 (3.0) and
            // 900x1600 get FIT_CENTER. All of them get FIT_CENTER when R.bool.landscape is true.
            if (!isPortrait(imageWidth, imageHeight) &&
                    (isWidescreen(aspectRatio) || isStandardRatio(aspectRatio)) &&
                    !getContext().getResources().getBoolean(R.bool.landscape)) {
                super.setScaleType(scaleType);
            } else {
                super.setScaleType(ScaleType.FIT_CENTER);
            }
        } else {
            // With no drawable the request is applied as is. It is checked again when
            // setImageDrawable sets CENTER_CROP.
            super.setScaleType(scaleType);
        }
    }
}
