/*
 * Routes an incoming link to one screen of the app by writing extras onto the same Intent it
 * received. handleDeepLink first checks the URI host against the endpoint host and its aliases. It
 * then maps the path to a DeepLinkPaths constant and reads a fixed set of query parameters. A
 * switch on that constant picks the target activity's class name and fills an argument bundle, and
 * some cases also put extras or flags straight on the Intent. DeepLinkPaths resolves a path
 * against string resources, trying an exact match first, then a prefix match, then a substring
 * match.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.StringUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AdItem;
import com.ebay.app.common.utils.ContextProvider;
import com.ebay.app.common.utils.uri.UriUtils;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.indexing.SearchParamsUriParser;
import com.ebay.app.landingScreen.homeSweetHome.HomeSweetHomeLandingScreenActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.recommendations.activities.SimilarAdListActivity;
import com.ebay.app.search.activities.PostersAdListActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.search.savedSearch.activities.SavedSearchAdListActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity;
import com.ebay.app.userAccount.login.activities.LinkedLoginActivity;
import com.ebay.app.userAccount.login.activities.ResetPasswordActivity;
import com.ebay.app.userAccount.register.activate.ActivationActivity;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;
import com.ebay.core.networking.api.Endpoint;
import com.ebay.elnelix.ca.R;

import java.util.HashMap;
import java.util.Map;

/*
 * UniversalDeepLinkActivity handles the deep linking for all URIs targeted to the main app.
 * It determines which page within the app to launch.
 */
public class UniversalDeepLinkActivity extends DeepLinkBaseActivity {

    /**
     * Nests the target class name under "activity" and its argument bundle under "args", with a
     * true flag under "com.ebay.app.DeepLink". Both exits of handleDeepLink that add extras build
     * their outer bundle here, so those three keys are always present.
     */
    private Bundle createDeepLinkBundle(String activity, Bundle deepLinkBundle) {
        Bundle bundle = new Bundle();
        bundle.putString("activity", activity);
        bundle.putBundle("args", deepLinkBundle);
        bundle.putBoolean("com.ebay.app.DeepLink", true);
        return bundle;
    }

    /**
     * Returns true when the host equals the primary alias's alias host or the secondary alias's
     * host. Unlike the endpoint host check in handleDeepLink, this comparison is case-sensitive. A
     * null host returns false before the endpoint is read, and a missing alias simply fails its
     * half of the test.
     */
    private boolean isKnownHost(String host) {
        if (host == null) return false;

        Endpoint endpoint = AdItem.getInstance().getEndpoint();

        return (endpoint.getPrimaryAlias() != null && host.equals(endpoint.getPrimaryAlias().getAliasHost())) ||
               (endpoint.getSecondaryAlias() != null && host.equals(endpoint.getSecondaryAlias().getHost()));
    }

    /**
     * The result is delivered only by changing the passed Intent: its extras and, for some paths,
     * its flags or data. An intent without data is left untouched.
     */
    @Override
    protected void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // Runs before the host check, so it sees every URI that has data, including URIs from
        // unknown hosts.
        processDeepLinkUri(uri);
        // A missing host, or one matching neither the endpoint host (ignoring case) nor a known
        // alias, sends the user to HomeActivity with empty args. This exit skips tracking and adds
        // no tracking path, unlike the normal exit at the end.
        if (StringUtils.isNullOrEmpty(uri.getHost()) || (!uri.getHost().equalsIgnoreCase(AdItem.getInstance().getEndpoint().getHost()) && !isKnownHost(uri.getHost()))) {
            Bundle bundle = createDeepLinkBundle(HomeActivity.class.getName(), new Bundle());
            intent.putExtras(bundle);
            return;
        }
        Logger.debug(getLogTag(), "Deeplinking to URI " + uri);
        // Only MARKETING_CAROUSEL sets this.
        boolean requireLogin = false;
        String targetActivity;
        // Becomes the "args" bundle. Some cases replace it with a fresh Bundle, and others add to
        // this one.
        Bundle deepLinkBundle = new Bundle();
        // Never null: fromValue returns INVALID for a path it can't match, and INVALID reaches the
        // default case.
        DeepLinkPaths uriPathValue = DeepLinkPaths.fromValue(uri.getPath());
        // The name of the ad id parameter comes from AppConfig, so it depends on configuration.
        String adId = uri.getQueryParameter(AppConfig.getInstance().getDeepLinkParams().getAdIdParam());
        // Query parameter names are case-sensitive, so the lowercase spelling is tried first and
        // the camel-case one second. For example "?categoryId=5" yields "5" because the
        // "categoryid" lookup returns null.
        String parsedCategoryId = uri.getQueryParameter("categoryid") != null ? uri.getQueryParameter("categoryid") : uri.getQueryParameter("categoryId");
        String locationId = uri.getQueryParameter("locationid") != null ? uri.getQueryParameter("locationid") : uri.getQueryParameter("locationId");
        // "keyword" wins over "keywords" when both are present.
        String keyword = uri.getQueryParameter("keyword") != null ? uri.getQueryParameter("keyword") : uri.getQueryParameter("keywords");
        String address = uri.getQueryParameter("address");
        String radius = uri.getQueryParameter("radius");
        String latLong = uri.getQueryParameter("ll");
        String messageKey = uri.getQueryParameter("messageKey");
        // Both flags default to false when absent. Per the Android Uri contract, the values
        // "false" and "0" also read as false, and any other value reads as true.
        boolean isEditingBlocked = uri.getBooleanQueryParameter("editingBlocked", false);
        boolean isAdExpired = uri.getBooleanQueryParameter("adExpired", false);
        // The "alertid" value is the key into the private "SavedSearchSharedPrefs" store. The
        // stored JSON parameters sit under the id itself and the description under the id followed
        // by "description". These values are read for every link, but only SAVED_SEARCH_SINGLE
        // uses them.
        String savedSearchId = uri.getQueryParameter("alertid");
        String savedSearchPrefs = "SavedSearchSharedPrefs";
        SharedPreferences ssPrefs = getSharedPreferences(savedSearchPrefs, MODE_PRIVATE);
        String parameterJson = ssPrefs.getString(savedSearchId, null);
        String savedSearchDesc = ssPrefs.getString(savedSearchId+"description", null);

        switch (uriPathValue) {
            // The token and signature parameter names also come from AppConfig. A missing
            // parameter is stored as null.
            case ACCOUNT_ACTIVATION: {
                deepLinkBundle = new Bundle();
                deepLinkBundle.putString("token", uri.getQueryParameter(AppConfig.getInstance().getDeepLinkParams().getTokenParam()));
                deepLinkBundle.putString("signature", uri.getQueryParameter(AppConfig.getInstance().getDeepLinkParams().getSignatureParam()));
                targetActivity = ActivationActivity.class.getName();
                break;
            }
            // These four paths all open My Ads with empty args. They differ only in the tracking
            // path added at the end.
            case DELETE_AD:
            case EDIT_PROMOTE_AD:
            case ACTIVATE_AD:
            case PROMOTE_MY_ADS: {
                targetActivity = MyAdsActivity.class.getName();
                break;
            }
            // requireLogin is true only when the user is signed out. It is copied into the outer
            // bundle as "requireLogin" after the switch.
            case MARKETING_CAROUSEL: {
                requireLogin = !UserAccountManager.getInstance().isLoggedIn();
                targetActivity = MyAdsActivity.class.getName();
                deepLinkBundle.putBoolean("StartMarketingCarousel", true);
                break;
            }
            case MY_ADS: {
                targetActivity = MyAdsActivity.class.getName();
                // Goes on the Intent, not into args, and may be null.
                intent.putExtra("adId", adId);
                break;
            }
            case EDIT_AD: {
                // With an ad id, editing opens with MyAdsAdDetailsActivity recorded as its parent.
                // Without one, the link falls back to posting a new ad.
                if (!StringUtils.isNullOrEmpty(adId)) {
                    targetActivity = EditAdActivity.class.getName();
                    intent.putExtra("ParentActivity", MyAdsAdDetailsActivity.class.getName());
                    intent.putExtra("editAdIdKey", adId);
                } else {
                    targetActivity = PostActivity.class.getName();
                }
                break;
            }
            // Both watchlist paths open My Ads on the "TagFavoritesTab" tab.
            case WATCHLIST:
            case MY_WATCHLIST: {
                deepLinkBundle = new Bundle();
                deepLinkBundle.putString("tab", "TagFavoritesTab");
                targetActivity = MyAdsActivity.class.getName();
                break;
            }
            case MY_MESSAGES: {
                // The conversation id is the URI fragment. For example "…#abc" opens the chat for
                // "abc", and a link without a fragment opens the message list.
                String conversationId = uri.getFragment();
                if (StringUtils.isNullOrEmpty(conversationId)) {
                    targetActivity = MessageBoxSdkActivity.class.getName();
                } else {
                    deepLinkBundle = new Bundle();
                    deepLinkBundle.putString("conversation_id", conversationId);
                    targetActivity = MessageBoxSdkChatActivity.class.getName();
                }
                break;
            }
            case AD_CONVERSATION:
            case REVIEW_CONVERSATION: {
                // Here the id is the last path segment instead of the fragment. setFlags replaces
                // every flag already on the intent with NEW_TASK alone.
                String conversationId = uri.getLastPathSegment();

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (StringUtils.isNullOrEmpty(conversationId)) {
                    targetActivity = MessageBoxSdkActivity.class.getName();
                } else {
                    deepLinkBundle = new Bundle();
                    deepLinkBundle.putString("conversation_id", conversationId);
                    targetActivity = MessageBoxSdkChatActivity.class.getName();
                    intent.putExtra("ParentActivity", MessageBoxSdkActivity.class.getName());
                }
                break;
            }
            // The empty block has no break, so POST_AD runs the POST_AD_CATEGORY logic.
            case POST_AD: {}
            case POST_AD_CATEGORY: {
                // Without a category, an ad id opens My Ads carrying "editAdIdKey", and no ad id
                // opens PostActivity. With a category, the PostAdModel singleton's ad is replaced
                // by a new Ad holding that category before PostActivity opens.
                if (StringUtils.isNullOrEmpty(parsedCategoryId)) {
                    if (!StringUtils.isNullOrEmpty(adId)) {
                        targetActivity = MyAdsActivity.class.getName();
                        intent.putExtra("editAdIdKey", adId);
                    } else {
                        targetActivity = PostActivity.class.getName();
                    }
                } else {
                    // The anonymous Ad subclass's initializer can only capture an effectively
                    // final local.
                    final String categoryId = parsedCategoryId;
                    PostAdModel.getInstance().setAd(new Ad(){{setCategoryId(categoryId);}});
                    targetActivity = PostActivity.class.getName();
                    intent.putExtra("categoryId", parsedCategoryId);
                }
                break;
            }
            case POSTERS_OTHER_ADS: {
                String userId = uri.getLastPathSegment();
                // A last segment of "reviews" means the user id is elsewhere in the path. Only the
                // signed-in user's own id opens My Ads on the reviews tab. Another user's id opens
                // that poster's ad list.
                if (userId != null && userId.equals("reviews")) {
                    userId = UriUtils.getIdFromUri(uri);
                    // In this branch the "TagReviewsTab" tab is added to args only when the
                    // extracted id equals the signed-in user's id. An empty extracted id sends
                    // either branch to HomeActivity.
                    if (UserAccountManager.getInstance().getUserId().equals(userId)) {
                        Bundle myAdExtra = new Bundle();
                        myAdExtra.putString("tab", "TagReviewsTab");
                        deepLinkBundle.putAll(myAdExtra);
                        targetActivity = !StringUtils.isNullOrEmpty(userId) ? MyAdsActivity.class.getName() : HomeActivity.class.getName();
                    } else {
                        targetActivity = !StringUtils.isNullOrEmpty(userId) ? PostersAdListActivity.class.getName() : HomeActivity.class.getName();
                    }
                } else {
                    targetActivity = !StringUtils.isNullOrEmpty(userId) ? PostersAdListActivity.class.getName() : HomeActivity.class.getName();
                }
                // Every branch, including the Home fallback, puts an Ad holding the resolved user
                // id (possibly null or "reviews"-derived) into args under "ad".
                final String finalUserId = userId;
                Ad ad = new Ad() {
                    {
                        setUserId(finalUserId);
                    }
                };
                deepLinkBundle.putParcelable("ad", ad);
                break;
            }
            case ALTERNATIVE_LOGIN:
            case LOGIN: {
                // Both login paths set "userLoginOnly" to true and replace the intent's flags with
                // NEW_TASK.
                targetActivity = LinkedLoginActivity.class.getName();
                deepLinkBundle.putBoolean("userLoginOnly", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case ALTERNATIVE_FORGOT_PASSWORD:
            case FORGOT_PASSWORD: {
                targetActivity = ForgotPasswordActivity.class.getName();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case CHANGE_PASSWORD: {
                // Change and reset both open ResetPasswordActivity. Only reset puts the full URI
                // back as the intent's data.
                targetActivity = ResetPasswordActivity.class.getName();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            }
            case RESET_PASSWORD: {
                targetActivity = ResetPasswordActivity.class.getName();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                break;
            }
            case USER_REGISTRATION: {
                // A signed-in user is sent Home instead of to registration.
                targetActivity = UserAccountManager.getInstance().isLoggedIn() ? HomeActivity.class.getName() : RegistrationActivity.class.getName();
                break;
            }
            case REPOST_AD: {
                // The query parameter comes first and the last path segment is the fallback. For
                // example ".../123" with no ad id parameter gives "123". If both are empty, the
                // link goes Home.
                if (StringUtils.isNullOrEmpty(adId)) {
                    adId = uri.getLastPathSegment();
                }

                if (!StringUtils.isNullOrEmpty(adId)) {
                    Logger.debug(getLogTag(), "Deeplinking to adId " + adId);
                    Logger.debug(getLogTag(), "Deeplinking isEditingBlocked " + isEditingBlocked);
                    targetActivity = SingleAdDetailsActivity.class.getName();
                    // The full URI string travels as "repostUrl" next to the editingBlocked flag.
                    intent.putExtra("repostUrl", uri.toString());
                    intent.putExtra("editingBlocked", isEditingBlocked);
                    deepLinkBundle.putParcelable("ad", new Ad(adId));
                } else {
                    targetActivity = HomeActivity.class.getName();
                }
                break;
            }
            case SIMILAR_ITEMS: {
                // SIMILAR_ITEMS is matched by substring, so the path is checked again here. A link
                // with fewer than two segments or no extractable id goes Home.
                if (isMalformedPath(uri)) {
                    targetActivity = HomeActivity.class.getName();
                    break;
                }

                // Overwrites any ad id from the query string with the id taken from the path.
                adId = UriUtils.getIdFromUri(uri);
                targetActivity = SimilarAdListActivity.class.getName();
                deepLinkBundle.putString("ID", adId);
                break;
            }
            case SRP_BROWSE_ALTERNATE:
            case SRP_BROWSE: {
                SearchParamsUriParser mSearchParamsUriParser = new SearchParamsUriParser();
                // Query-based parsing is used when a category, a location or a keyword is present,
                // or when ll, radius and address are all present. For example ll and radius
                // without address falls back to pattern parsing.
                boolean hasSRPParams = parsedCategoryId != null || locationId != null || keyword != null || (latLong!=null && radius!=null && address!=null);
                DeepLinkPaths browseType = DeepLinkPaths.SRP_BROWSE;
                // Only SRP_BROWSE and SRP_BROWSE_ALTERNATE reach here, so the pattern is always
                // the resource string of whichever constant matched.
                final String pattern = (uriPathValue == browseType ? browseType : DeepLinkPaths.SRP_BROWSE_ALTERNATE).toString();
                SearchParameters parameters = hasSRPParams ? mSearchParamsUriParser.parse(uri) : mSearchParamsUriParser.parse(uri, pattern);
                // An empty keyword opens the browse list, and any keyword opens the search list,
                // with Home as the parent.
                targetActivity = TextUtils.isEmpty(parameters.getKeyword()) ? BrowseAdListActivity.class.getName() : SearchAdListActivity.class.getName();
                intent.putExtra("ParentActivity", HomeActivity.class.getName());
                deepLinkBundle.putParcelable("search-parameters", parameters);
                break;
            }
            case VIP: {}
            case VIP_ALTERNATE: {
                String vipAdId = uri.getLastPathSegment();
                // A last segment starting with "c" has that first "c" replaced, so "c123" becomes
                // "cas_123". The ad id query parameter then overrides this value if present.
                boolean malformedId = !StringUtils.isNullOrEmpty(vipAdId) && vipAdId.startsWith("c");
                if (malformedId) {
                    vipAdId = vipAdId.replaceFirst("c", "cas_");
                }
                // The ad id query parameter takes precedence over the path segment
                if (!StringUtils.isNullOrEmpty(adId)) {
                    vipAdId = adId;
                }
                Logger.debug(getLogTag(), "Deeplinking to adId " + vipAdId);
                Logger.debug(getLogTag(), "Deeplinking isEditingBlocked " + isEditingBlocked);

                if (!StringUtils.isNullOrEmpty(vipAdId)) {
                    // A messageKey containing "postad.editing" routes to My Ads instead of the ad
                    // details page. In that case "editAdIdKey" is added only when editing is not
                    // blocked. Both routes carry the "adId" and "editingBlocked" extras.
                    boolean isEditFlow = !StringUtils.isNullOrEmpty(messageKey) && messageKey.contains("postad.editing");
                    intent.putExtra("adId", vipAdId);
                    intent.putExtra("editingBlocked", isEditingBlocked);
                    if (isEditFlow) {
                        targetActivity = MyAdsActivity.class.getName();
                        if (!isEditingBlocked) {
                            intent.putExtra("editAdIdKey", vipAdId);
                        }
                    } else {
                        targetActivity = SingleAdDetailsActivity.class.getName();
                        deepLinkBundle.putParcelable("ad", new Ad(vipAdId));
                    }
                } else {
                    // Neither the path nor the query gave an id.
                    targetActivity = HomeActivity.class.getName();
                }
                break;
            }
            case SAVED_SEARCHES: {
                targetActivity = SavedSearchActivity.class.getName();
                break;
            }
            case SETTINGS: {
                targetActivity = SettingsActivity.class.getName();
                break;
            }
            case SAVED_SEARCH_SINGLE: {
                // Uses the id, description and JSON read from SharedPreferences before the switch.
                // The search parameters are built from that stored JSON, which is null when
                // nothing is stored under the id.
                targetActivity = SavedSearchAdListActivity.class.getName();
                deepLinkBundle.putString("SavedSearchId", savedSearchId);
                deepLinkBundle.putString("com.ebay.app.ACTION_BAR_TITLE", savedSearchDesc);
                deepLinkBundle.putBoolean("IS_SAVED_SEARCH", true);
                deepLinkBundle.putParcelable("search-parameters", SearchParametersFactory.getInstance().createSearchParameters(parameterJson));
                break;
            }
            case MAIN_INDEX: {
                targetActivity = SingleAdDetailsActivity.class.getName();
                String main_Index_AdId;
                // Same source order as REPOST_AD: the query parameter first, the last path segment
                // second. There is no Home fallback here, so the Ad is built from whichever value
                // was found.
                if (StringUtils.isNullOrEmpty(adId)) {
                    main_Index_AdId = uri.getLastPathSegment();
                } else {
                    main_Index_AdId = adId;
                }
                intent.putExtra("repostUrl", uri.toString());
                deepLinkBundle.putParcelable("ad", new Ad(main_Index_AdId));
                Logger.debug(getLogTag(), "Deeplinking isAdExpired " + isAdExpired);
                break;
            }
            case HOME_SWEET_HOME:
            // Both landing-screen paths are matched by substring and open with HomeActivity as
            // parent.
            case HOME_SWEET_HOME_FR: {
                targetActivity = HomeSweetHomeLandingScreenActivity.class.getName();
                intent.putExtra("ParentActivity", HomeActivity.class.getName());
                break;
            }
            default:{
                // Only INVALID reaches this case, since every other constant has its own case.
                targetActivity = HomeActivity.class.getName();
                break;
            }
        }
        // This is the matched constant's resource string, not the raw path. For a prefix match it
        // is the registered prefix, not the full path.
        String uriPath = uriPathValue.toString();
        trackDeepLink(uriPath, uri, getReferrer());
        Logger.debug(getLogTag() , "Deeplinking to categoryId " + parsedCategoryId);
        Logger.debug(getLogTag(), "Deeplinking to deepLinkPath " + uriPathValue);
        Logger.debug(getLogTag(), "Deeplinking to targetActivity " + targetActivity);
        // putExtras merges these keys into the extras already on the intent, so values the cases
        // put directly on it stay alongside "activity", "args" and the tracking path.
        Bundle bundle = createTrackedDeepLinkBundle(uriPath, targetActivity, deepLinkBundle);
        if (requireLogin) {
            bundle.putBoolean("requireLogin", true);
        }
        intent.putExtras(bundle);
    }

    /**
     * Adds the matched path under "EcgDeeplinkPathForGa" on top of the three keys from
     * createDeepLinkBundle.
     */
    private Bundle createTrackedDeepLinkBundle(String trackingValue, String targetActivity, Bundle deepLinkBundle) {
        Bundle bundle = createDeepLinkBundle(targetActivity, deepLinkBundle);
        bundle.putString("EcgDeeplinkPathForGa", trackingValue);
        return bundle;
    }

    /**
     * Returns true when the path has fewer than two segments or UriUtils yields an empty id. For
     * example "/x" has one segment and counts as malformed.
     */
    private boolean isMalformedPath(Uri uri) {
        return uri.getPathSegments().size() < 2 || TextUtils.isEmpty(UriUtils.getIdFromUri(uri));
    }

    /**
     * Each constant pairs a string resource holding its path with a match type. The
     * single-argument constructor defaults the match type to ABSOLUTE.
     */
    public static enum DeepLinkPaths {
        ACCOUNT_ACTIVATION(R.string.deeplink_activation_path),
        ACTIVATE_AD(R.string.activate_ad_path),
        CHANGE_PASSWORD(R.string.change_password_path),
        DELETE_AD(R.string.delete_ad_path),
        EDIT_AD(R.string.edit_ads_path),
        EDIT_PROMOTE_AD(R.string.edit_promote_ad_path),
        FORGOT_PASSWORD(R.string.forgot_password_path),
        INVALID(R.string.Invalid),
        LOGIN(R.string.login_path),
        MAIN_INDEX(R.string.main_index_path),
        MY_ADS(R.string.my_ads_path),
        MARKETING_CAROUSEL(R.string.marketing_carousel),
        MY_WATCHLIST(R.string.my_watchlist_path),
        POST_AD_CATEGORY(R.string.post_ad_category_path),
        PROMOTE_MY_ADS(R.string.promote_my_ads_path),
        REPOST_AD(R.string.repost_ad_path),
        RESET_PASSWORD(R.string.reset_password_path),
        SETTINGS(R.string.settings_path),
        SIMILAR_ITEMS(R.string.similar_items_path, PathType.SEGMENT),
        SRP_BROWSE(R.string.srp_browse_path),
        USER_REGISTRATION(R.string.user_registration_path),
        VIP(R.string.vip_path),
        POSTERS_OTHER_ADS(R.string.posters_other_ads_path, PathType.GENERIC),
        SRP_BROWSE_ALTERNATE(R.string.srp_browse_alternate_path, PathType.GENERIC),
        VIP_ALTERNATE(R.string.vip_alternate_path, PathType.GENERIC),
        POST_AD(R.string.post_ad_path),
        MY_MESSAGES(R.string.my_messages_path),
        AD_CONVERSATION(R.string.ad_conversation_path, PathType.SEGMENT),
        REVIEW_CONVERSATION(R.string.review_conversation_path, PathType.SEGMENT),
        WATCHLIST(R.string.watchlist_path),
        SAVED_SEARCH_SINGLE(R.string.saved_search_path),
        SAVED_SEARCHES(R.string.saved_searches_path),
        ALTERNATIVE_LOGIN(R.string.alternative_login_path),
        ALTERNATIVE_FORGOT_PASSWORD(R.string.alternative_forgot_password_path),
        HOME_SWEET_HOME(R.string.home_sweet_home_path, PathType.SEGMENT),
        HOME_SWEET_HOME_FR(R.string.home_sweet_home_path_fr, PathType.SEGMENT);

        private final int pathRes;
        private final PathType pathType;

        /**
         * Keyed by resource strings resolved on the first fromValue call and kept for the life of
         * the process. If two constants of one type share a string, the later one in declaration
         * order overwrites the earlier.
         */
        private static final Map<String, DeepLinkPaths> absolutePaths = new HashMap<String, DeepLinkPaths>();
        private static final Map<String, DeepLinkPaths> genericPaths = new HashMap<String, DeepLinkPaths>();
        private static final Map<String, DeepLinkPaths> segmentPaths = new HashMap<String, DeepLinkPaths>();

        /**
         * ABSOLUTE needs an exact match, GENERIC matches as a prefix, and SEGMENT matches anywhere
         * in the path.
         */
        protected static enum PathType {
            ABSOLUTE,
            GENERIC,
            SEGMENT
        }

        private DeepLinkPaths(int r) {
            pathRes = r;
            pathType = PathType.ABSOLUTE;
        }

        private DeepLinkPaths(int r, PathType type){
            pathRes = r;
            pathType = type;
        }

        /**
         * Once the table holds any entry, later calls return at once. Its keys therefore stay as
         * first resolved, while toString re-reads the resource on each call.
         */
        private static void registerAbsolutePaths() {
            if (absolutePaths.size() > 0) { return; }
            for (DeepLinkPaths path : DeepLinkPaths.values()) {
                if (path.pathType == PathType.ABSOLUTE){
                    absolutePaths.put(ContextProvider.getContext().getString(path.pathRes),path);
                }
            }
        }

        private static void registerGenericPaths() {
            if (genericPaths.size() > 0) { return; }
            for (DeepLinkPaths path : DeepLinkPaths.values()) {
                if (path.pathType == PathType.GENERIC){
                    genericPaths.put(ContextProvider.getContext().getString(path.pathRes),path);
                }
            }
        }

        private static void registerSegmentPaths() {
            if (segmentPaths.size() > 0) { return; }
            for (DeepLinkPaths path : DeepLinkPaths.values()) {
                if (path.pathType == PathType.SEGMENT){
                    segmentPaths.put(ContextProvider.getContext().getString(path.pathRes),path);
                }
            }
        }

        /**
         * HashMap iteration order is unspecified. When more than one registered prefix matches,
         * declaration order does not decide which constant is returned.
         */
        private static DeepLinkPaths findGenericPath(String path) {
            for (String genericPath : genericPaths.keySet()) {
                if (path.startsWith(genericPath)) {
                    return genericPaths.get(genericPath);
                }
            }
            return DeepLinkPaths.INVALID;
        }

        /**
         * Matches when the registered string appears anywhere in the path, with the same
         * unspecified order when several match.
         */
        private static DeepLinkPaths findSegmentPath(String path) {
            for (String segmentPath : segmentPaths.keySet()) {
                if (path.contains(segmentPath)) {
                    return segmentPaths.get(segmentPath);
                }
            }
            return DeepLinkPaths.INVALID;
        }

        /**
         * Fills all three tables on first use, then returns INVALID for a null or empty path.
         * Otherwise it tries an exact match, then a prefix, then a substring. A path equal to an
         * absolute string therefore returns that constant even if it also contains a segment
         * string.
         */
        public static DeepLinkPaths fromValue(String path) {
            registerAbsolutePaths();
            registerGenericPaths();
            registerSegmentPaths();

            if (StringUtils.isNullOrEmpty(path)) {
                return DeepLinkPaths.INVALID;
            }

            DeepLinkPaths deepLinkPaths = absolutePaths.get(path);

            if (deepLinkPaths == null) {
                deepLinkPaths = findGenericPath(path);
            }

            if (deepLinkPaths == DeepLinkPaths.INVALID) {
                deepLinkPaths = findSegmentPath(path);
            }

            return deepLinkPaths;
        }

        /**
         * Returns the resource string instead of the constant name. handleDeepLink uses it as the
         * tracking value and as the SRP parse pattern.
         */
        public String toString() {
            return ContextProvider.getContext().getString(pathRes);
        }
    }
}
