package com.ebay.app.common.adDetails.views.presenters;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.AdDetailsUserProfile;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.userAccount.views.presenters.BaseProfilePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The poster's block on an ad's details: the poster's name from the ad; the ad carries none of their
 * profile's counts, dates or verifications, so those rows stay hidden. An ad without a poster shows no block.
 */
public class UserProfilePresenter extends BaseProfilePresenter {
    private final AdDetailsUserProfile mView;

    public UserProfilePresenter(AdDetailsUserProfile view) {
        mView = view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(AdLoadedEvent event) {
        setAd(event.getAd());
    }

    @Override
    public void setAd(Ad ad) {
        super.setAd(ad);
        if (ad == null || TextUtils.isEmpty(ad.getUserId()) || TextUtils.isEmpty(ad.getPosterContactName())) {
            mView.setVisibility(View.GONE);
            return;
        }
        mView.loadProfileImage();
        mView.setProfileName(ad.getPosterContactName());
        mView.hideAdCount();
        mView.hideMemberSince();
        mView.hideVerification();
        mView.hideResponseTime();
        mView.hidePaypalLogo();
        mView.fadeIn();
    }
}
