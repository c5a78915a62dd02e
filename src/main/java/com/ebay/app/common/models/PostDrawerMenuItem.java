/*
 * A navigation drawer entry that opens PostActivity, shows the Post label and icon with no badge,
 * and sets its own analytics label and category.
 */
package com.ebay.app.common.models;

import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.elnelix.ca.R;

public class PostDrawerMenuItem extends DrawerMenuItem {

    public PostDrawerMenuItem() {
        super(PostActivity.class,
              R.string.Post,
              R.drawable.ic_menu_post_24dp,
              BadgeType.NONE,
              0,
              "PostCTA",
              null);

        // These are set after super() runs, so they replace whatever the base constructor left in
        // these fields.
        mAnalyticsLabelWhenNotLoggedIn = "Burger";
        mAnalyticsCategory = "PostAdCategory";
    }

    @Override
    public Class<?> getItemClass() {
        return PostActivity.class;
    }
}
