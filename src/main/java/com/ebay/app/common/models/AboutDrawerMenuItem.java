/*
 * Navigation drawer entry that opens the About screen with its label and icon and no badge.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.about.activities.AboutActivity;

public class AboutDrawerMenuItem extends DrawerMenuItem {
    public AboutDrawerMenuItem() {
        super(AboutActivity.class, R.string.About, R.drawable.ic_menu_about, BadgeType.NONE, 0);
    }
}
