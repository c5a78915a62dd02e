package com.ebay.app.common.adDetails;

import com.ebay.app.common.adDetails.events.AdVipEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.repositories.MyAdsRepository;

import org.greenrobot.eventbus.EventBus;

/** Reposts an expired or paused ad: it goes live again, and the seller's screens are told. */
public class AdRepostHelper {
    private final Ad mAd;

    public AdRepostHelper(Ad ad) {
        mAd = ad;
    }

    public void repost() {
        if (!mAd.isActive()) {
            MyAdsRepository.getInstance().toggleActivation(mAd);
        }
        EventBus.getDefault().post(new AdVipEvent(mAd, null));
    }
}
