package com.ebay.app.common.adDetails.views.presenters;

import com.ebay.app.common.views.ad.AdPriceView;
import com.ebay.app.common.views.ad.AdPriceViewPresenter;

/** The price on an ad's details page, worded as everywhere else. */
public class AdDetailsAdPriceViewPresenter extends AdPriceViewPresenter {
    public AdDetailsAdPriceViewPresenter(AdPriceView view) {
        super(view);
    }
}
