package com.ebay.app.common.adDetails.views.presenters;

import android.view.View;

import com.ebay.app.common.models.ad.Ad;

/** An expired ad's page says so, with a way to its category's current ads; other ads show none of it. */
public class ExpiredAdPresenter {
    public interface ExpiredAdView {
        void bindAd(Ad ad);

        void setVisibility(int visibility);
    }

    private final ExpiredAdView view;

    public ExpiredAdPresenter(ExpiredAdView view) {
        this.view = view;
    }

    public void bindAd(Ad ad) {
        if (ad != null && ad.isExpired()) {
            view.bindAd(ad);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
