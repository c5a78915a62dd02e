/*
 * Drawer entry that opens HomeActivity with the Home title and search icon and shows no badge.
 */
package com.ebay.app.common.models;

import com.ebay.app.home.activities.HomeActivity;
import com.ebay.elnelix.ca.R;

public class HomeDrawerMenuItem extends DrawerMenuItem {

    public HomeDrawerMenuItem() {
        super(HomeActivity.class, R.string.Home, R.drawable.ic_menu_search, DrawerMenuItem.BadgeType.NONE, 0);
    }
}
