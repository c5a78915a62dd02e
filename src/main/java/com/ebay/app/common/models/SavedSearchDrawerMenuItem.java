/*
 * A navigation drawer entry for saved searches with an icon badge. Its count is read once, when
 * the entry is built, from the saved search manager's current list.
 */
package com.ebay.app.common.models;

import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.savedsearches.data.manager.SavedSearchManager;
import com.ebay.elnelix.ca.R;

public class SavedSearchDrawerMenuItem extends DrawerMenuItem {

    public SavedSearchDrawerMenuItem() {
        super(SavedSearchActivity.class, R.string.SavedSearch, R.drawable.ic_bookmark, BadgeType.ICON, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
        mAnalyticsCategory = "SavedSearch";

        // The count is 1 when the list reports an active alert and 0 otherwise. With no list
        // loaded, mCount keeps the value the base constructor gave it.
        SavedSearchList searchList = SavedSearchManager.getInstance().getSavedSearchList();
        if(searchList != null) {
            mCount = searchList.hasActiveAlert() ? 1 : 0;
        }
    }
}
