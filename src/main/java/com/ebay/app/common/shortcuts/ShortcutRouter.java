/*
 * Maps a launcher shortcut's link to the class name of the screen it opens, and adds any extra
 * arguments that screen needs. getActivityName takes the action from the link's host and picks the
 * screen. addArguments takes the same action string. "myads" and "watchlist" both resolve to
 * MyAdsActivity, and only the "tab" argument from addArguments tells them apart.
 */
package com.ebay.app.common.shortcuts;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;

/**
 * The screens of the launcher shortcuts (res/xml/shortcuts.xml): a shortcut's link
 * ("elnelix-shortcut://{action}...") names its action by its host.
 */
public class ShortcutRouter {
    private static ShortcutRouter sInstance;
    private ShortcutRouter() {
    }

    /**
     * The context is not used. The method is synchronized so that concurrent first calls still
     * create a single instance.
     */
    public static synchronized ShortcutRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShortcutRouter();
        }
        return sInstance;
    }

    public boolean isSearchShortcut(String action) {
        return "search".equals(action);
    }

    public void addArguments(Bundle args, String action) {
        if ("watchlist".equals(action)) {
            // args must not be null. Any other action leaves the bundle unchanged.
            args.putString("tab", "TagFavoritesTab");
        }
    }

    /** A search with a keyword shows its results, one without browses; an unknown action opens Home. */
    public String getActivityName(Uri link) {
        // A link without a host gives null here. No comparison matches null, so it falls through
        // to Home.
        String action = link.getHost();
        if (isSearchShortcut(action)) {
            return TextUtils.isEmpty(link.getQueryParameter("keyword")) ? BrowseAdListActivity.class.getName() : SearchAdListActivity.class.getName();
        } else if ("post".equals(action)) {
            return PostActivity.class.getName();
        } else if ("myads".equals(action) || "watchlist".equals(action)) {
            return MyAdsActivity.class.getName();
        } else if ("messages".equals(action)) {
            return MessageBoxSdkActivity.class.getName();
        }
        return HomeActivity.class.getName();
    }
}
