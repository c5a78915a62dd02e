package com.ebay.app.common.adDetails.views.presenters;

import com.ebay.app.common.adDetails.views.AdDetailsContactButtonBar;

/** The Canadian site's contact bar: the same buttons as the base. */
public class KijijiCaContactButtonBarPresenter extends ContactButtonBarPresenter {
    public KijijiCaContactButtonBarPresenter(AdDetailsContactButtonBar view) {
        super(view);
    }
}
