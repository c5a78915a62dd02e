package com.ebay.app.common.adDetails.views;

import com.google.android.material.tabs.TabLayout;

/** A tap on the description or attributes tab: its container shows, and the tab listener hears of it. */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final AdDetailsDescriptionAndAttributesTabView view;

    TabSelectedListener(AdDetailsDescriptionAndAttributesTabView view) {
        this.view = view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        view.presenter.onTabSelected(tab.getPosition());
        if (view.tabClickListener != null) {
            view.tabClickListener.onTabClick();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
