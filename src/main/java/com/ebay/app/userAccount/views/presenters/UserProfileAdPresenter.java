package com.ebay.app.userAccount.views.presenters;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.views.AdListUserProfile;

/**
 * Fills the profile header above an ad list: a signed-out user gets the sign-in prompt, a
 * signed-in one their name and the way to edit their profile.
 */
public class UserProfileAdPresenter extends BaseProfilePresenter {
    private final AdListUserProfile mView;
    private boolean mHasUserPhoto;
    private String mUserId;

    public UserProfileAdPresenter(AdListUserProfile view) {
        mView = view;
    }

    @Override
    public void setAd(Ad ad) {
        super.setAd(ad);
        reload();
    }

    /** The user whose profile shows; another user than the signed-in one is a poster, shown by name. */
    public void setUserId(String userId) {
        mUserId = userId;
        reload();
    }

    public void setHasUserPhoto(boolean hasUserPhoto) {
        mHasUserPhoto = hasUserPhoto;
    }

    public void reload() {
        UserAccountManager account = UserAccountManager.getInstance();
        if (mUserId != null && !mUserId.equals(account.getLoggedInUserId())) {
            showProfile(getAd() != null && getAd().getPosterContactName() != null ? getAd().getPosterContactName() : mUserId, false);
            return;
        }
        if (!account.isLoggedIn()) {
            mView.showSignedOutState();
            return;
        }
        showProfile(account.getLoggedInUserId(), true);
        mView.setEditClickListeners();
        if (mHasUserPhoto) {
            mView.setPhotoClickListener();
        }
    }

    /** A signed-in profile by name, without the counts and details this header has no data for; only the user's own is editable. */
    private void showProfile(String name, boolean editable) {
        mView.showSignedInState();
        mView.setUserName(name);
        mView.hideAdCount();
        mView.hideMemberSince();
        mView.setVerticalDividerVisible(false);
        mView.hideVerification();
        mView.hideLastActivity();
        mView.hideResponseTime();
        mView.setP2pPaymentVisible(false);
        mView.setEditProfileButtonVisible(editable);
    }
}
