package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsBottomButtonElnelixCA;
import com.ebay.app.common.models.ad.Ad;

/** The bottom button of an ad with an external website opens that website; other ads show no button. */
public class KijijiCABottomButtonPresenter extends BottomButtonPresenter {
    private final AdDetailsBottomButtonElnelixCA mView;

    public KijijiCABottomButtonPresenter(AdDetailsBottomButtonElnelixCA view) {
        mView = view;
    }

    @Override
    public void presentAd(Ad ad) {
        if (ad != null && ad.getComfreeExternalWebsiteUri() != null) {
            mView.bindExternalWebsiteClick(ad);
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }
}
