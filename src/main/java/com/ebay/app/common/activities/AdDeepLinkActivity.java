/*
 * Turns an incoming link into extras that name the activity to open, carry a bundle of arguments
 * for it and set a deep-link flag, all written back onto the intent that prepareIntent receives.
 * The screen key comes from the link's host, or from its last path segment when the host equals
 * the app's package name, and it falls back to home. Links with a gclid parameter or
 * utm_medium=cpc also record an ad-words session source. Search links are parsed into search
 * parameters, and whether a keyword is present picks keyword results or browse results.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.BrowseActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.sponsoredAd.googleAd.utils.SessionDeepLinkSource;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;

/**
 * The deep-link activity that maps an incoming link to the activity to open.
 */
public class AdDeepLinkActivity extends DeepLinkBaseActivity {

    @Override
    protected void prepareIntent(Intent intent) {
        handleDeepLink(intent);
    }

    public void handleDeepLink(Intent intent) {
        Uri deepLink = intent.getData();

        // With no URI, the intent gets no extras, so no target activity or deep-link flag is set.
        if (deepLink == null) {
            return;
        }

        // check for adwords
        if ((deepLink.getQueryParameterNames() != null && deepLink.getQueryParameterNames().contains("gclid"))
                || "cpc".equals(deepLink.getQueryParameter("utm_medium"))) {
            // This is recorded before routing, so it applies whatever screen the link opens,
            // including unknown keys that fall back to home.
            SessionDeepLinkSource.setCurrent(new SessionDeepLinkSource(SessionDeepLinkSource.Source.AD_WORDS));
        }

        Bundle args = new Bundle();

        String activityHost = deepLink.getHost();

        // For example, a link whose host is the package name and whose path ends in myads yields
        // the key myads, while a path with no segments yields null.
        if (AppContextHolder.getContext().getPackageName().equals(deepLink.getHost())) {
            //A deeplink, has the host as the package name, in that case our data is in the deepLink.getLastPathSegment(), and not deepLink.getHost()
            activityHost = deepLink.getLastPathSegment();
        }

        // Switching on a null string would throw a NullPointerException, so a missing key is
        // mapped to home here.
        if (activityHost == null) {
            activityHost = "home";
        }

        String activityName;
        switch (activityHost) {
            case "postad":
            case "post":
            case "post_ad":
                activityName = PostActivity.class.getName();
                break;
            case "myads":
            case "my_ads":
                activityName = MyAdsActivity.class.getName();
                break;

            case "watchlist": // fall-through
            case "watch_list":
                activityName = MyAdsActivity.class.getName();
                // The target screen is the same as for myads, and only this tab argument tells the
                // two apart.
                args.putString("tab", "TagFavoritesTab");
                break;

            case "categories":
                activityName = BrowseActivity.class.getName();
                break;

            case "register":
            case "registration":
                activityName = RegistrationActivity.class.getName();
                break;

            case "settings":
                activityName = SettingsActivity.class.getName();
                break;

            case "messagebox":
            case "message_box":
                activityName = MessageBoxSdkActivity.class.getName();
                break;

            case "saved_search":
                activityName = SavedSearchActivity.class.getName();
                break;

            case "recent_search":
                activityName = SearchActivity.class.getName();
                break;

            case "search":
                // The android-app scheme is rewritten to http before the factory parses the link,
                // and only the first occurrence in the whole string is replaced.
                SearchParameters params = SearchParametersFactory.getInstance().createSearchParameters(deepLink.toString()
                        .replaceFirst("android-app", "http"));
                //checking if Search Parameters query, i.e search instead of browse screen

                if (!(params.getKeyword().isEmpty())) {
                    //Search screen
                    activityName = SearchAdListActivity.class.getName();
                } else {
                    //Browse screen
                    activityName = BrowseAdListActivity.class.getName();
                }

                args.putParcelable("search-parameters", params);

                break;

            case "home":
            // Any key not listed above, including a misspelled one, opens the home screen instead
            // of failing.
            default: {
                activityName = HomeActivity.class.getName();
            }
        }

        // ShortcutLauncherActivity writes the same three keys, so both produce intents of the same
        // shape.
        Bundle extras = new Bundle();
        extras.putString("activity", activityName);
        extras.putBundle("args", args);

        extras.putBoolean("com.ebay.app.DeepLink", true);
        intent.putExtras(extras);
    }
}
