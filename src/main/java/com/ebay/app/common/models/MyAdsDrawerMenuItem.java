/*
 * Drawer entry that opens MyAdsActivity with the My Ads title and icon, no badge, and a
 * not-logged-in analytics label.
 */
package com.ebay.app.common.models;

import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.elnelix.ca.R;

public class MyAdsDrawerMenuItem extends DrawerMenuItem {

    public MyAdsDrawerMenuItem() {
        super(MyAdsActivity.class, R.string.MyAds, R.drawable.ic_menu_myads, DrawerMenuItem.BadgeType.NONE, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
    }
}
