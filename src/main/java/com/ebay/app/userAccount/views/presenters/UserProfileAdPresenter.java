package com.ebay.app.userAccount.views.presenters;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.views.AdListUserProfile;

import java.util.List;

/**
 * Fills the profile header above an ad list: a signed-out user gets the sign-in prompt, a
 * signed-in one their display name and the way to edit their profile.
 */
public class UserProfileAdPresenter extends BaseProfilePresenter {
    private final AdListUserProfile mView;
    private boolean mHasUserPhoto;
    private String mUserId;
    /** Shows the signed-in user's display name as their profile loads (My Ads loads it on resume). */
    private final ProfileObservable.ProfileCallback<UserProfile> mProfileCallback = new ProfileObservable.ProfileCallback<UserProfile>() {
        @Override
        public void onGetProfile(UserProfile profile) {
            reload();
        }

        @Override
        public void onError(List<String> errorMessages) {
        }
    };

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

    /** Hears the signed-in user's profile while the header is on screen. */
    public void setListening(boolean listening) {
        if (listening) {
            ProfileRepository.getInstance().addProfileCallback(mProfileCallback);
        } else {
            ProfileRepository.getInstance().removeProfileCallback(mProfileCallback);
        }
    }

    public void reload() {
        UserAccountManager account = UserAccountManager.getInstance();
        if (mUserId != null && !mUserId.equals(account.getLoggedInUserId())) {
            showProfile(getAd() != null && getAd().getPosterContactName() != null ? getAd().getPosterContactName() : mUserId, false);
            return;
        }
        if (!account.isLoggedIn()) {
            mView.setUserNameVisible(false);
            mView.showSignedOutState();
            return;
        }
        UserProfile profile = ProfileRepository.getInstance().getProfile();
        showProfile(profile != null ? profile.getDisplayName() : null, true);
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
