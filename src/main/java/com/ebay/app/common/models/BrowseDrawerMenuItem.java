/*
 * Navigation drawer entry that opens the browse screen with its label and icon and no badge.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.search.browse.activities.BrowseActivity;

public class BrowseDrawerMenuItem extends DrawerMenuItem {
    public BrowseDrawerMenuItem() {
        super(BrowseActivity.class, R.string.Browse, R.drawable.ic_menu_browse, BadgeType.NONE, 0);
    }
}
