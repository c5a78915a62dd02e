package com.ebay.app.common.glide;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

/** How a picture fits the view it goes in: cropped to fill it, or fitted inside, as the view's scale type says. */
public class ImageTransforms {

    public static RequestOptions forView(ImageView view, RequestOptions options) {
        RequestOptions base = options != null ? options : new RequestOptions();
        return view.getScaleType() == ImageView.ScaleType.CENTER_CROP ? base.centerCrop() : base.fitCenter();
    }
}
