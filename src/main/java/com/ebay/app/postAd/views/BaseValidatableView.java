package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A field group of the post form that only checks its entries: nothing of its own is wrong unless a
 * subclass's checks say so.
 */
public abstract class BaseValidatableView extends PostAdView {

    public BaseValidatableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
