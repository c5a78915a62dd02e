package com.ebay.app.myAds.fragments;

import com.ebay.app.common.location.LocationManager;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.listings.fragments.AdListFragment;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user's own ads, with the paid features chosen for them (ad id to features). */
public class MyAdsListingsFragment extends AdListFragment {
    private final Map<String, List<PurchasableFeature>> mSelectedFeatures = new HashMap<>();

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
