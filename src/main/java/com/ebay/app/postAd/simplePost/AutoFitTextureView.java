/*
 * Sizes a TextureView so its height follows a set aspect ratio at whatever width it is given.
 */
package com.ebay.app.postAd.simplePost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/** The camera preview: a TextureView that keeps the preview's aspect ratio within its width. */
public class AutoFitTextureView extends TextureView {
    private int ratioWidth;
    private int ratioHeight;

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratioWidth > 0 && ratioHeight > 0) {
            // Height is width times ratioHeight over ratioWidth, with integer division. With
            // setAspectRatio(3024, 4032) and a width of 1080, it gives 1080 × 4032 / 3024 = 1440.
            // Until both parts are positive, super's measurement stands.
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        }
    }
}
