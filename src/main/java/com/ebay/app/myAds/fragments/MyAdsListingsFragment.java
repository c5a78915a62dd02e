package com.ebay.app.myAds.fragments;

import com.ebay.app.common.location.LocationManager;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.listings.fragments.AdListFragment;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The signed-in user's own ads, with the paid features chosen for them (ad id to features). */
public class MyAdsListingsFragment extends AdListFragment {
    private final Map<String, List<PurchasableFeature>> mSelectedFeatures = new HashMap<>();

    /** The user whose ads were loaded last. */
    private String mLoadedUserId;

    @Override
    protected void load() {
        mLoadedUserId = UserAccountManager.getInstance().getLoggedInUserId();
        super.load();
    }

    /** Back from the login (or a logout), the list shows the ads of the user now signed in. */
    @Override
    public void onResume() {
        super.onResume();
        if (!Objects.equals(mLoadedUserId, UserAccountManager.getInstance().getLoggedInUserId())) {
            load();
        }
    }

    @Override
    protected Map<String, String> getSearchRequest() {
        Map<String, String> request = new HashMap<>();
        request.put("userIds", String.valueOf(UserAccountManager.getInstance().getLoggedInUserId()));
        return request;
    }

    public Map<String, List<PurchasableFeature>> getSelectedFeatures() {
        return new HashMap<>(mSelectedFeatures);
    }

    public void clearFeatureSelection() {
        mSelectedFeatures.clear();
    }
}
