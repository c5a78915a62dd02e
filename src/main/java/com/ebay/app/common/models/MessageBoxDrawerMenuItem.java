/*
 * Drawer entry that opens MessageBoxSdkActivity with a numeric badge, and sets an analytics
 * category and a not-logged-in label.
 */
package com.ebay.app.common.models;

import com.ebay.app.messageBox.managers.ConversationListProvider;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.elnelix.ca.R;

public class MessageBoxDrawerMenuItem extends DrawerMenuItem {

    public MessageBoxDrawerMenuItem() {
        super(MessageBoxSdkActivity.class, R.string.MessageBox, R.drawable.ic_menu_message, DrawerMenuItem.BadgeType.NUMERIC, 0);
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
        mAnalyticsCategory = "AdConversation";

        // The badge count is read once, at construction, from the shared conversation list; it is
        // zero when that list is null.
        ConversationList conversations = ConversationListProvider.getInstance().getConversationList();
        mCount = (conversations == null) ? 0 : conversations.getTotalUnread();
    }

}
