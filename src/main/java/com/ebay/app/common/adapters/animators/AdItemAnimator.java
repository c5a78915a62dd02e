package com.ebay.app.common.adapters.animators;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** How ad cards come and go in a list: quick, without the change cross-fade. */
public class AdItemAnimator extends DefaultItemAnimator {
    public AdItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
