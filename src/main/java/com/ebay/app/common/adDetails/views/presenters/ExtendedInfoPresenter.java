package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsExtendedInfo;
import com.ebay.app.common.models.ad.Ad;

/** Shows an ad's extended info links, once an ad; an ad without any hides the section. */
public class ExtendedInfoPresenter {
    private final AdDetailsExtendedInfo mView;
    private Ad mAd;

    public ExtendedInfoPresenter(AdDetailsExtendedInfo view) {
        mView = view;
    }

    public void bindAd(Ad ad) {
        if (ad == mAd) {
            return;
        }
        mAd = ad;
        mView.removeAllViews();
        if (ad == null || ad.getExtendedInfos().isEmpty()) {
            mView.setVisibility(View.GONE);
        } else {
            mView.showExtendedInfos(ad);
            mView.setVisibility(View.VISIBLE);
        }
    }
}
