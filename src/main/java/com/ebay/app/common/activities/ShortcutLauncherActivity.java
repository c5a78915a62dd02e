/*
 * Turns a launcher shortcut link into the same activity, args and deep-link extras that the
 * link-routing activity sets, using ShortcutRouter to pick the target and to add arguments based
 * on the link's host. Search shortcuts also get search parameters parsed from the full link.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.common.shortcuts.ShortcutRouter;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.indexing.SearchParamsUriParser;

/**
 * Translates a launcher shortcut link into the activity to open.
 */
public class ShortcutLauncherActivity extends DeepLinkBaseActivity {

    @Override
    protected void prepareIntent(Intent intent) {
        handleShortcut(intent);
    }

    private void handleShortcut(Intent intent) {
        Uri shortcutLink = intent.getData();
        // A missing URI leaves the intent unchanged.
        if (shortcutLink == null) {
            return;
        }

        String shortcutAction = shortcutLink.getHost();
        Bundle args = new Bundle();
        ShortcutRouter router = ShortcutRouter.getInstance(AppContextHolder.getContext());
        router.addArguments(args, shortcutAction);
        if (router.isSearchShortcut(shortcutAction)) {
            args.putParcelable("search-parameters", new SearchParamsUriParser().parse(shortcutLink));
        }
        Bundle extras = new Bundle();
        // The activity name is resolved from the whole link, while the arguments and the search
        // check use only its host.
        extras.putString("activity", router.getActivityName(shortcutLink));
        extras.putBundle("args", args);
        extras.putBoolean("com.ebay.app.DeepLink", true);
        intent.putExtras(extras);
    }
}
