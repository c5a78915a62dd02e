/*
 * Shows two tabs, the user's listings and favourites, and swaps the matching child fragment into
 * the content area whenever a tab is picked, posting a MyAdsTabEvent on the EventBus each time.
 * The starting tab comes from the "tab" argument set by newInstance. Each content fragment is
 * tagged with its class name, which lets getListingsFragment find the listings.
 */
package com.ebay.app.myAds.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.favorites.fragments.FavoritesFragment;
import com.ebay.app.myAds.events.MyAdsTabEvent;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

/** My Ads' tabs: the user's listings and the user's favourites ("tab" TagFavoritesTab opens on them). */
public class MyAdsTabsFragment extends BaseFragment {
    public static final String TAB_REVIEWS = "TagReviewsTab";
    public static final String TAB_FAVORITES = "TagFavoritesTab";

    public static MyAdsTabsFragment newInstance(String userId, String tab, boolean showFavorites, Bundle extras) {
        MyAdsTabsFragment fragment = new MyAdsTabsFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("tab", tab);
        args.putBoolean("showFavorites", showFavorites);
        // Extras are merged last, so any of their keys named userId, tab or showFavorites replace
        // the values set above.
        if (extras != null) args.putAll(extras);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_ads_tabs_fragment, container, false);
        TabLayout tabs = view.findViewById(R.id.my_ads_tabs);
        // Any tab value other than TAB_FAVORITES, or none at all, opens on the listings.
        boolean favorites = getArguments() != null && TAB_FAVORITES.equals(getArguments().getString("tab"));
        // The second argument selects the tab; since the listener is attached later, selecting it
        // here does not call show.
        tabs.addTab(tabs.newTab().setText(R.string.MyAds), !favorites);
        tabs.addTab(tabs.newTab().setText(R.string.Favorites), favorites);
        // After a restore the child fragment manager brings back the shown fragment itself, so a
        // new one is added only on first creation.
        if (savedInstanceState == null) {
            show(favorites);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is favourites, the tab added second.
                show(tab.getPosition() == 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return view;
    }

    /** Shows the favourites or the listings, and tells the screen which tab shows. */
    private void show(boolean favorites) {
        Fragment content = favorites ? new FavoritesFragment() : new MyAdsListingsFragment();
        // Replacing, tagged with the class name, keeps one content fragment in the area at a time.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.my_ads_tab_content, content, content.getClass().getName()).commit();
        EventBus.getDefault().post(new MyAdsTabEvent(favorites ? MyAdsTabEvent.Tab.FAVORITES_TAB : MyAdsTabEvent.Tab.LISTINGS_TAB));
    }

    public MyAdsListingsFragment getListingsFragment() {
        return (MyAdsListingsFragment) getChildFragmentManager().findFragmentByTag(MyAdsListingsFragment.class.getName());
    }

    /**
     * Only the argument changes: the tabs already built stay as they are, and a view built later
     * still opens on the listings, since only TAB_FAVORITES selects favourites.
     */
    public void showReviews() {
        if (getArguments() != null) {
            getArguments().putString("tab", TAB_REVIEWS);
        }
    }
}
