/*
 * Keeps the address given to setUrl for getUrl and has Glide load its picture into this same view.
 */
package com.ebay.app.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/** An image view that shows the picture at an address. */
public class UrlImageView extends AppCompatImageView {
    private String url;

    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each call starts a new Glide load into this view, which takes the place of a load still
     * under way for it.
     */
    public void setUrl(String url) {
        this.url = url;
        Glide.with(getContext()).load(url).into(this);
    }
}
