/*
 * Header variant whose getPresenter lazily builds a KijijiCAHeaderPresenter in the inherited
 * presenter field. Construction is passed unchanged to AdDetailsHeader.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.adDetails.views.presenters.HeaderPresenter;
import com.ebay.app.common.adDetails.views.presenters.KijijiCAHeaderPresenter;

public class AdDetailsHeaderElnelixCA extends AdDetailsHeader {
    public AdDetailsHeaderElnelixCA(Context context) {
        this(context, null);
    }

    public AdDetailsHeaderElnelixCA(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsHeaderElnelixCA(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public HeaderPresenter getPresenter() {
        // Created on the first call only, so every later call returns the same instance.
        if (presenter == null) {
            presenter = new KijijiCAHeaderPresenter(this);
        }
        return presenter;
    }
}
