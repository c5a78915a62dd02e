package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsCarProof;
import com.ebay.app.common.models.ad.Ad;

/** Shows the CarProof report row of an ad whose poster linked a report ("carproof"), once an ad. */
public class CarProofPresenter {
    private final AdDetailsCarProof mView;
    private Ad mAd;

    public CarProofPresenter(AdDetailsCarProof view) {
        mView = view;
    }

    public void setAd(Ad ad) {
        if (ad == mAd) {
            return;
        }
        mAd = ad;
        mView.removeAllViews();
        String url = ad != null ? ad.getLinks().get("carproof") : null;
        if (url != null && !url.isEmpty()) {
            mView.addCarProofRow(ad, url);
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }
}
