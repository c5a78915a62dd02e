/*
 * Navigation drawer entry that opens the settings screen with its label and icon and no badge.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.settings.activities.SettingsActivity;

public class SettingsDrawerMenuItem extends DrawerMenuItem {
    public SettingsDrawerMenuItem() {
        super(SettingsActivity.class, R.string.Settings, R.drawable.ic_menu_settings, BadgeType.NONE, 0);
    }
}
