/*
 * Drawer entry that opens MyAdsActivity with the Favorites title and heart icon, a numeric badge
 * starting at zero, and a not-logged-in analytics label.
 */
package com.ebay.app.common.models;

import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.elnelix.ca.R;

public class FavoritesDrawerMenuItem extends DrawerMenuItem {

    public FavoritesDrawerMenuItem() {
        super(MyAdsActivity.class, R.string.Favorites, R.drawable.ic_menu_favorites_heart, DrawerMenuItem.BadgeType.NUMERIC, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
    }
}
