package com.ebay.app.userAccount.views.presenters;

import com.ebay.app.common.models.ad.Ad;

/** What both profile views' presenters share: the ad whose poster the profile shows. */
public abstract class BaseProfilePresenter {
    private Ad mAd;

    public void setAd(Ad ad) {
        mAd = ad;
    }

    public Ad getAd() {
        return mAd;
    }
}
