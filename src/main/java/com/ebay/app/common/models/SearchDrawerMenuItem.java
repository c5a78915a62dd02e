/*
 * Navigation drawer entry that opens the search screen with its label and icon and no badge.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.search.activities.SearchActivity;

public class SearchDrawerMenuItem extends DrawerMenuItem {
    public SearchDrawerMenuItem() {
        super(SearchActivity.class, R.string.Search, R.drawable.ic_menu_search, BadgeType.NONE, 0);
    }
}
