package com.ebay.app.myAds.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;

/** My Ads' tabs: the user's listings, and the reviews the user got. */
public class MyAdsTabsFragment extends BaseFragment {
    public static final String TAB_REVIEWS = "TagReviewsTab";

    public static MyAdsTabsFragment newInstance(String userId, String tab, boolean showFavorites, Bundle extras) {
        MyAdsTabsFragment fragment = new MyAdsTabsFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("tab", tab);
        args.putBoolean("showFavorites", showFavorites);
        if (extras != null) args.putAll(extras);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_ads_tabs_fragment, container, false);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.my_ads_tab_content, new MyAdsListingsFragment(), MyAdsListingsFragment.class.getName()).commit();
        }
        return view;
    }

    public MyAdsListingsFragment getListingsFragment() {
        return (MyAdsListingsFragment) getChildFragmentManager().findFragmentByTag(MyAdsListingsFragment.class.getName());
    }

    public void showReviews() {
        if (getArguments() != null) {
            getArguments().putString("tab", TAB_REVIEWS);
        }
    }
}
