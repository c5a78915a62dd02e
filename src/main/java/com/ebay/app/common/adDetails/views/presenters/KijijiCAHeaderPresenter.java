package com.ebay.app.common.adDetails.views.presenters;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.AdDetailsHeader;
import com.ebay.app.common.models.ad.Ad;

/** This site's header: an ad cross-promoted from the cars site carries that site's tag, a link to it. */
public class KijijiCAHeaderPresenter extends HeaderPresenter {

    public KijijiCAHeaderPresenter(AdDetailsHeader view) {
        super(view);
    }

    @Override
    protected void updatePartnerTag(Ad ad) {
        if (ad.isMoVeAd()) {
            view.setPartnerLabel(R.string.PartnerMoVe);
            view.setPartnerTagStyle(R.color.white, R.color.accentPrimary);
            view.setPartnerTagUrl(ad.getMoveCrossPromotionUrl());
        } else {
            super.updatePartnerTag(ad);
        }
    }
}
