package com.ebay.app.cas.views;

import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.userAccount.models.UserProfile;

import java.util.List;

/** A dealer's profile arrived: the layout shows the buttons it makes possible (website, other ads, logo). */
class ProfileUpdateListener extends ProfileObservable.ProfileCallback<UserProfile> {
    private final AdDetailsCasLayout mLayout;

    ProfileUpdateListener(AdDetailsCasLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onGetProfile(UserProfile profile) {
        mLayout.refreshView();
    }

    @Override
    public void onError(List<String> errorMessages) {
    }
}
