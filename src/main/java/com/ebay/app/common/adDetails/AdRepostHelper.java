package com.ebay.app.common.adDetails;

import com.ebay.app.common.adDetails.events.AdVipEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;

/** Reposts an ad free: posted anew, an expired or paused one live again. */
public class AdRepostHelper {
    private final Ad mAd;

    public AdRepostHelper(Ad ad) {
        mAd = ad;
    }

    /** The API posts the ad anew (at the top of the results, live again); then the seller's screens are told. */
    public void repost() {
        new CapiServiceProvider().getService().repostAd(UserAccountManager.getInstance().getLoggedInUserId(), mAd.getId())
                .enqueue(new ApiCallback<Void>() {
                    @Override
                    protected void onSuccess(Void result) {
                        if (!mAd.isActive()) {
                            MyAdsRepository.getInstance().toggleActivation(mAd);
                        }
                        EventBus.getDefault().post(new AdVipEvent(mAd, null));
                    }
                });
    }
}
