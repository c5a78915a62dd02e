/*
 * Variant of the contact bar that changes only the presenter: getPresenter returns a
 * KijijiCaContactButtonBarPresenter, which the base constructor stores as its presenter.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.adDetails.views.presenters.ContactButtonBarPresenter;
import com.ebay.app.common.adDetails.views.presenters.KijijiCaContactButtonBarPresenter;

/**
 * Contact button bar that uses the Elnelix Canada presenter.
 */
public class AdDetailsContactButtonBarElnelixCA extends AdDetailsContactButtonBar {
    public AdDetailsContactButtonBarElnelixCA(Context context) {
        this(context, null);
    }

    public AdDetailsContactButtonBarElnelixCA(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsContactButtonBarElnelixCA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ContactButtonBarPresenter getPresenter() {
        // Builds a new instance on every call instead of caching one; the base class calls this in
        // its constructor and again for each ContactInfoEvent.
        return new KijijiCaContactButtonBarPresenter(this);
    }
}
