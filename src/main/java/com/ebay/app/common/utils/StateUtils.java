/*
 * Keeps the app's persisted settings and small state in Android SharedPreferences, behind typed
 * getters and setters. Most values go to the main preferences file through the private load and
 * save helpers at the bottom, which open the file on every call and write with apply. Login data
 * (the OAuth JSON and the notification-unsubscribe flag) lives in a second file, and the search
 * keyword history lives in a third. Structured values such as locations, radial search
 * preferences, the thumbnail map and the recent-location list are stored as Gson JSON strings. The
 * class has no instance fields, so every instance reads and writes the same stored data. The only
 * static mutable state is the keyword-trimming listener.
 */
package com.ebay.app.common.utils;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.ebay.app.common.utils.Logger;

import com.ebay.app.common.analytics.reporting.AnalyticsLogger;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.radialSearch.models.RadialSearchPreferences;
import com.ebay.app.userAccount.EcgOauthResponseSaveException;
import com.ebay.app.userAccount.models.OauthAuthentication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Store application state in shared preferences
 */
public class StateUtils {
    /**
     * Tag used when a stored JSON string fails to parse and the helpers log the error instead of
     * throwing.
     */
    private static final String TAG = Logger.getTag(StateUtils.class);

    /**
     * Main preferences file that nearly every key in this class reads and writes; the other two
     * file names below are used only by the login and keyword methods.
     */
    private static final String PREFS_NAME = "EbayPrefs";
    private static final String LOGIN_DATA = "LoginData";
    private static final String SEARCH_KEYWORDS = "EbaySearchKeywordsPrefs";
    private static final String KEY_RADIAL_SEARCH_PREF_CACHE = "radialSearchPrefCache";
    private static final String KEY_RECENT_LOCATIONS = "recentLocations";
    private static final String KEY_OAUTH_AUTHENTICATION = "oauthResponse";
    /**
     * Upper bound on the recent-location list, enforced in addRecentLocation after each insert.
     */
    private static final int MAX_RECENT_LOCATIONS = 5;
    /**
     * Index into AppConfig's map zoom geohash options, used when nothing is stored or the stored
     * index is out of range.
     */
    private static final int DEFAULT_GEOHASH_OPTION = 0;
    /**
     * Created lazily on the first keyword append and kept statically, so every later append
     * registers this same listener object rather than a new one.
     */
    private static SharedPreferences.OnSharedPreferenceChangeListener searchKeywordsListener;

    /**
     * The map is read back from JSON under the same key that SAVED_SEARCH_THUMBNAILS names. A
     * missing or unparsable value yields a fresh empty HashMap, so callers can put into it and
     * save it back.
     */
    private Map<String, String> getSavedSearchThumbnails() {
        return loadStringMap("savedSearchThumbnails", new HashMap());
    }

    public String getPostAdLocationId() {
        return loadString("postAdLocationId", null);
    }

    public String getSearchCategoryId() {
        return loadString("searchCategoryId", null);
    }

    /**
     * When search distance is disabled in AppConfig, the stored value is ignored and "0" is
     * returned. When it is enabled and nothing is stored, the AppConfig default is returned.
     */
    public String getSearchDistance() {
        if (AppConfig.getInstance().isSearchDistanceEnabled()) {
            return loadString("searchDistance", AppConfig.getInstance().getDefaultSearchDistance());
        }

        return "0";
    }

    /**
     * The stored value is a comma-joined list, but only the first parsed id is returned, so a
     * multi-id value gives a one-element list and an empty parse gives an empty list.
     */
    public List<String> getSearchLocationIds() {
        List<String> ids = ListParser.parse(loadString("searchLocationId", null));
        if (ids.size() > 0) {
            return new ArrayList<String>() {{
                add(ids.get(0));
            }};
        }

        return new ArrayList<>();
    }

    public boolean isShareFeature() {
        return loadBoolean("shareFeature", false);
    }

    public int getSavedStatusBarHeight() {
        return loadInt("savedStatusBarHeight", 0);
    }

    public boolean isShowAnalyticsOverlay() {
        return loadBoolean("showAnalyticsOverlay", false);
    }

    public boolean isSmaatoTestAds() {
        return loadBoolean("smaatoTestAds", false);
    }

    /**
     * Falls back to whether this is a debug build when the flag was never set explicitly.
     */
    public boolean isSrpAdListDebug() {
        return loadBoolean("srpAdListDebug", AdItem.getInstance().isDebugBuild());
    }

    public boolean isUniversalLocationUseFullAddress() {
        return loadBoolean("universalLocationUseFullAddress", false);
    }

    public boolean isUseMapSearch() {
        return loadBoolean("useMapSearch", false);
    }

    public boolean isUseNavBar() {
        return loadBoolean("useNavBar", false);
    }

    /**
     * Counter starts at 0 and is raised by incrementXPromoHomeBannerViews.
     */
    public int getXPromoHomeBannerViews() {
        return loadInt("XPromoHomeBannerViews", 0);
    }

    public int getXPromoSrpBannerViews() {
        return loadInt("XPromoSrpBannerViews", 0);
    }

    /**
     * 0 means no next display time has been stored yet.
     */
    public long getXPromoDialogNextDisplayTimestamp() {
        return loadLong("XPromoDialogNextDisplayTimestamp", 0);
    }

    /**
     * Reads the main file directly rather than through loadInt. It returns -1 when nothing was
     * stored, which no setter in this class writes by default.
     */
    public int getDeviceYearClass() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt("deviceYearClass", -1);
    }

    public boolean isXPromoDialogClickedThrough() {
        return loadBoolean("XPromoDialogClickedThrough", false);
    }

    /**
     * Read-modify-write: reads the count (0 if unset) and stores one more. apply updates the
     * in-memory preferences at once, so an immediate re-read sees the new count.
     */
    public void incrementXPromoHomeBannerViews() {
        int views = loadInt("XPromoHomeBannerViews", 0);
        saveInt("XPromoHomeBannerViews", views + 1);
    }

    public void incrementXPromoSrpBannerViews() {
        int views = loadInt("XPromoSrpBannerViews", 0);
        saveInt("XPromoSrpBannerViews", views + 1);
    }

    public boolean isDisableAdSense() {
        return loadBoolean("disableAdSense", false);
    }

    public boolean isDisableAfsh() {
        return loadBoolean("disableAfsh", false);
    }

    public boolean isEnableAlgoliaProdIndex() {
        return loadBoolean("enableAlgoliaProdIndex", false);
    }

    public boolean isDisableDfp() {
        return loadBoolean("disableDfp", false);
    }

    public boolean isDisableLeakCanary() {
        return loadBoolean("disableLeakCanary", false);
    }

    public boolean isDisableLiberty() {
        return loadBoolean("disableLiberty", false);
    }

    public boolean isLibertyTestMode() { return loadBoolean("libertyTestMode", false); }

    public boolean isDisablePartnership() {
        return loadBoolean("disablePartnership", false);
    }

    /**
     * Always saves the ids joined with commas. When AppConfig asks for it, only the first id is
     * looked up in LocationManager's map and stored as the search location. The list must then be
     * non-empty, because get(0) is called. An id with no match leaves the previously stored
     * location unchanged, since setSearchLocation ignores null.
     */
    public void setSearchLocationIds(List<String> locationIds) {
        saveString("searchLocationId", TextUtils.join(",", locationIds));

        //only the first ID is resolved to a stored location
        if (AppConfig.getInstance().shouldStoreSearchLocation()) {
            Map<?, ?> locations = LocationManager.getInstance().getLocations();
            setSearchLocation((Location) locations.get(locationIds.get(0)));
        }
    }

    public boolean isDisablePrebid() {
        return loadBoolean("disablePrebid", false);
    }

    /**
     * The default category id is never written, so selecting it keeps whatever browse category was
     * stored before.
     */
    public void setBrowseCategoryId(String id) {
        if (!CategoryRepository.getDefaultCategoryId().equals(id)) {
            saveString("browseCategoryId", id);
        }
    }

    public boolean isDisableSmaato() {
        return loadBoolean("disableSmaato", false);
    }

    public void setPostAdCategoryId(String id) {
        saveString("postAdCategoryId", id);
    }

    /**
     * Lives in the login-data file, not the main preferences file, together with the OAuth JSON.
     */
    public boolean isInitNotificationUnsubscribe() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(LOGIN_DATA, MODE_PRIVATE);
        return prefs.getBoolean("initNotificationUnsubscribe", false);
    }

    public void setPostAdLocationId(String locationId) {
        saveString("postAdLocationId", locationId);
    }

    public boolean isAlwaysShowPSA() {
        return loadBoolean("alwaysShowPSA", false);
    }

    public boolean isEnableNotificationCenter() {
        return loadBoolean("enableNotificationCenter", false);
    }

    /**
     * Uses commit, so the flag is on disk before this returns; clearInitNotificationUnsubscribe
     * uses apply instead.
     */
    public void markInitNotificationUnsubscribed() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(LOGIN_DATA, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("initNotificationUnsubscribe", true);
        editor.commit();
    }

    public void clearInitNotificationUnsubscribe() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(LOGIN_DATA, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("initNotificationUnsubscribe");
        editor.apply();
    }

    public void setSearchCategoryId(String seachCategoryId) {
        saveString("searchCategoryId", seachCategoryId);
    }

    /**
     * Defaults to true, so email contact counts as enabled until explicitly turned off; the phone
     * and GPS flags below use the same default.
     */
    public boolean isUseEmailContact() {
        return loadBoolean("useEmailContact", true);
    }

    /**
     * Same first-id-only rule as getSearchLocationIds, applied to the home key;
     * getSavedLocationIds returns the whole list under the same key.
     */
    public List<String> getHomeSearchLocationIds() {
        List<String> ids = ListParser.parse(loadString("homeSearchLocationId", null));
        if (ids.size() > 0) {
            return new ArrayList<String>() {{
                add(ids.get(0));
            }};
        }

        return new ArrayList<>();
    }

    public boolean isUseGpsLocationOnHomeFeed() {
        return loadBoolean("useGpsLocationOnHomeFeed", true);
    }

    public boolean isRadialSearchLocationPermissionPref() {
        return loadBoolean("radialSearchLocationPermissionPref", false);
    }

    public boolean isUsePhoneContact() {
        return loadBoolean("usePhoneContact", true);
    }

    public void setGooglePlayCheck(boolean value) {
        saveBoolean("googlePlayCheck", value);
    }

    public void setRadialSearchLocationPermissionPref(boolean value) {
        saveBoolean("radialSearchLocationPermissionPref", value);
    }

    public void setDisableLeakCanary(boolean value) {
        saveBoolean("disableLeakCanary", value);
    }

    public void setDisableLiberty(boolean value) {
        saveBoolean("disableLiberty", value);
    }

    public void setLibertyForceBackfill(boolean value) {
        saveBoolean("libertyForceBackfill", value);
    }

    /**
     * When nothing is stored, the Production constant's name is returned, so callers always get a
     * string that matches an enum constant name unless a different string was stored.
     */
    public String getLibertyConfigurationSource() {
        return loadString("libertyConfigurationSource", LibertyConfigSource.Production.toString());
    }

    public boolean isLibertyForceBackfill() {
        return loadBoolean("libertyForceBackfill", false);
    }

    public void setNotificationTooltipShown(boolean shown) {
        saveBoolean("notificationTooltipShown", shown);
    }

    public void setDisablePartnership(boolean value) {
        saveBoolean("disablePartnership", value);
    }

    public enum LibertyTestVariation {
        a,
        b,
        c,
        d,
        e,
        f,
        g,
        h,
        i,
        j,
        k,
        z,
        za,
        zb,
        zc,
        zd,
        ze,
        zf,
        zg,
        zh,
        zi,
        zj,
        zk
    }

    /**
     * Stored by constant name through toString, so renaming a constant stops older stored values
     * from matching it.
     */
    public enum LibertyConfigSource {
        Production,
        Local_Default,
    }

    /**
     * Defaults to true when never stored, unlike most flags in this class.
     */
    public boolean isNavBarTutorialShown() {
        return loadBoolean("navBarTutorialShown", true);
    }

    public boolean isNotificationTooltipShown() {
        return loadBoolean("notificationTooltipShown", true);
    }

    /**
     * A new default instance is built on every call when nothing is stored, so changes to a
     * returned default are not persisted unless setRadialSearchPrefCache is called.
     */
    public RadialSearchPreferences getRadialSearchPrefCache() {
        return loadObject(KEY_RADIAL_SEARCH_PREF_CACHE, new RadialSearchPreferences(), RadialSearchPreferences.class);
    }

    /**
     * Returns either the parsed list or the empty ArrayList passed as default; addRecentLocation
     * changes this list in place and saves it back.
     */
    public List<Pair<List<String>, String>> getRecentLocations() {
        List<Pair<List<String>, String>> out = loadRecentLocations(KEY_RECENT_LOCATIONS, new ArrayList<>());
        return out;
    }

    /**
     *
     * @return top id from recent locations or null if none exist
     */
    public String getMostRecentLocationId() {
        // Index 0 holds the newest entry, because addRecentLocation always inserts at the front.
        // Each null or empty level falls through to null.
        List<Pair<List<String>, String>> locations = getRecentLocations();
        if (locations != null && !locations.isEmpty()) {
            Pair<List<String>, String> location = locations.get(0);
            if (location != null && location.first != null && !location.first.isEmpty()) {
                return location.first.get(0);
            }
        }
        return null;
    }

    public void setSmaatoTestAds(boolean enabled) {
        saveBoolean("smaatoTestAds", enabled);
    }

    public void setSrpAdListDebug(boolean debug) { saveBoolean("srpAdListDebug", debug); }

    public String getPostAdCategoryId() {
        return loadString("postAdCategoryId", null);
    }

    public void setUseMapSearch(boolean enabled) {
        saveBoolean("useMapSearch", enabled);
    }

    public void setUseNavBar(boolean enabled) {
        saveBoolean("useNavBar", enabled);
    }

    public void setXPromoDialogClickedThrough(boolean enabled) {
        saveBoolean("XPromoDialogClickedThrough", enabled);
    }

    public void setLibertyConfigurationSource(LibertyConfigSource configSource) {
        saveString("libertyConfigurationSource", configSource.toString());
    }

    public boolean isAdMobDfpDebug() {
        return loadBoolean("adMobDfpDebug", false);
    }

    public void setAdMobDfpDebug(boolean enabled) {
        saveBoolean("adMobDfpDebug", enabled);
    }

    public void setRecentSearchUrl(String recentSearchUrl) {
        saveString("recentSearchUrl", recentSearchUrl);
    }

    public void setDfpEnvQa(boolean value) {
        saveBoolean("dfpEnvQa", value);
    }

    public void setEnableNotificationCenter(boolean enabled) {
        saveBoolean("enableNotificationCenter", enabled);
    }

    /**
     * Returns up to the five newest keywords, newest first, comma-joined. With a stored
     * "a,b,c,d,e,f,g", maxIndex is 6 and minIndex is 2, so the result is "g,f,e,d,c". With fewer
     * than five stored, minIndex is clamped to 0. Blank entries are skipped, so fewer than five
     * may come back.
     */
    public String getRecentSearchKeywords() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(SEARCH_KEYWORDS, MODE_PRIVATE);
        String recentSearchKeywords = prefs.getString("EcgSearchKeywords", null);

        if (TextUtils.isEmpty(recentSearchKeywords)) {
            return "";
        }

        // String.split drops trailing empty strings, so a value such as ",,," gives a zero-length
        // array and takes the early return below.
        String[] keywords = recentSearchKeywords.split(",");
        if (keywords.length == 0) {
            return "";
        }

        int maxIndex = keywords.length - 1;
        int minIndex = maxIndex - 4;
        if (minIndex <= 0) {
            minIndex = 0;
        }

        StringBuilder b = new StringBuilder();
        for (int i = maxIndex; i >= minIndex; i--) {
            String kw = keywords[i];
            if (kw == null || kw.trim().length() == 0) {
                continue;
            }

            b.append(kw.trim());
            b.append(",");
        }

        // trim does not remove the trailing comma, because a comma is not whitespace; the
        // substring below cuts off that last appended comma.
        String out = b.toString().trim();
        if (!TextUtils.isEmpty(out)) {
            out = out.substring(0, out.length() - 1);
        }

        return out;
    }

    /**
     * The query string and timestamp are written together by saveRecentAdSenseQuery; the defaults
     * are "" and 0 when no query has been saved.
     */
    public String getRecentAdSenseQueryString() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getString("RecentAdSenseQueryString", "");
    }

    public long getRecentAdSenseQueryTimeStamp() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getLong("RecentAdSenseQueryTimeStamp", 0);
    }

    /**
     * Key that the thumbnail writes use; getSavedSearchThumbnails reads the same text as a
     * literal.
     */
    private static final String SAVED_SEARCH_THUMBNAILS = "savedSearchThumbnails";

    /**
     * Null when no home location has been stored; the value is Gson JSON written by
     * setHomeSearchLocation.
     */
    public Location getHomeSearchLocation() {
        return loadObject("homeSearchLocation", null, Location.class);
    }

    public Location getSearchLocation() {
        return loadObject("searchLocation", null, Location.class);
    }

    public void setLogApiCheck(boolean value) {
        saveBoolean("logApiCheck", value);
    }

    public void setNavBarTutorialShown(boolean shown) {
        saveBoolean("navBarTutorialShown", shown);
    }

    /**
     * Defaults to the build's debug flag when never set, like the other debug toggles.
     */
    public boolean isLogApiCheck() {
        return loadBoolean("logApiCheck", AdItem.getInstance().isDebugBuild());
    }

    /**
     * Checks the stored index against the current size of AppConfig's option list. An index at or
     * past the end is reset to the default, and the reset is persisted. For example, a stored 4
     * with three options returns 0 and writes 0.
     */
    public int getMapZoomGeohashOption() {
        int mapZoomGeohashOption = loadInt("mapZoomGeohashOption", DEFAULT_GEOHASH_OPTION);
        int geohashOptionsCount = AppConfig.getInstance().getMapZoomGeohashOptions().size();
        if (mapZoomGeohashOption >= geohashOptionsCount) {
            mapZoomGeohashOption = DEFAULT_GEOHASH_OPTION;
            setMapZoomGeohashOption(DEFAULT_GEOHASH_OPTION);
        }
        return mapZoomGeohashOption;
    }

    public void setDisablePrebid(boolean value) {
        saveBoolean("disablePrebid", value);
    }

    public void setReportWifiConnected(boolean value) {
        saveBoolean("reportWifiConnected", value);
    }

    public void setShareFeature(boolean enabled) {
        saveBoolean("shareFeature", enabled);
    }

    public void setShowAnalyticsOverlay(boolean enabled) {
        saveBoolean("showAnalyticsOverlay", enabled);
    }

    public String getRecentSearchUrl() {
        return loadString("recentSearchUrl", null);
    }

    public boolean isReportWifiConnected() {
        return loadBoolean("reportWifiConnected", false);
    }

    public void setUseGpsLocationOnHomeFeed(boolean enabled) {
        saveBoolean("useGpsLocationOnHomeFeed", enabled);
    }

    public void setMessageBoxProfileTooltipDismissed(boolean messageBoxProfileTooltipDismissed) {
        saveBoolean("isMessageBoxProfileTooltipDismissed", messageBoxProfileTooltipDismissed);
    }

    /**
     * A null argument is ignored, so this method cannot clear the cache.
     */
    public void setRadialSearchPrefCache(RadialSearchPreferences radialSearchPrefCache) {
        if (radialSearchPrefCache != null) {
            saveObject(KEY_RADIAL_SEARCH_PREF_CACHE, radialSearchPrefCache);
        }
    }

    public boolean isAdSenseDebug() {
        return loadBoolean("adSenseDebug", AdItem.getInstance().isDebugBuild());
    }

    public void setAdSenseDebug(boolean enabled) {
        saveBoolean("adSenseDebug", enabled);
    }

    public void setAlwaysShowPSA(boolean enabled) {
        saveBoolean("alwaysShowPSA", enabled);
    }

    public boolean isDfpEnvQa() {
        return loadBoolean("dfpEnvQa", false);
    }

    public void setDisableDfp(boolean value) {
        saveBoolean("disableDfp", value);
    }

    public boolean isGooglePlayCheck() {
        return loadBoolean("googlePlayCheck", false);
    }

    /**
     * Ignores empty input and a keyword equal to the newest stored entry, which is the last one in
     * the string. Commas are replaced with spaces because the comma is the separator. For example,
     * with "shoes,bike" stored, adding "bike" does nothing and adding "car" stores
     * "shoes,bike,car".
     */
    public void addRecentSearchKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(SEARCH_KEYWORDS, MODE_PRIVATE);
        String searchKeywords = prefs.getString("EcgSearchKeywords", "");
        List<String> keywords;
        String mostRecentKeyword = "";
        if (searchKeywords.length() > 0) {
            // Arrays.asList gives a fixed-size list; it is only read here.
            keywords = Arrays.asList(searchKeywords.split(","));
        } else {
            keywords = new ArrayList<>();
        }
        if (keywords.size() > 0) {
            mostRecentKeyword = keywords.get(keywords.size() - 1);
        }

        if (!keyword.equals(mostRecentKeyword)) {
            keyword = keyword.replaceAll(",", " ");

            appendSearchKeywords(prefs, searchKeywords, keyword);
        }
    }

    /**
     * A null location from an unmatched id is ignored, leaving the earlier stored location in
     * place.
     */
    private void setSearchLocation(Location searchLocation) {
        if (searchLocation != null) {
            saveObject("searchLocation", searchLocation);
        }
    }

    /**
     * Mirrors setSearchLocationIds for the home keys. The list must be non-empty when location
     * storing is enabled, and only the first id is resolved.
     */
    public void setHomeSearchLocationIds(List<String> locationIds) {
        saveString("homeSearchLocationId", TextUtils.join(",", locationIds));

        //only the first ID is resolved to a stored location
        if (AppConfig.getInstance().shouldStoreSearchLocation()) {
            Map<?, ?> locations = LocationManager.getInstance().getLocations();
            setHomeSearchLocation((Location) locations.get(locationIds.get(0)));
        }
    }

    public void setDisableAfsh(boolean value) {
        saveBoolean("disableAfsh", value);
    }

    public void setUniversalLocationUseFullAddress(boolean enabled) {
        saveBoolean("universalLocationUseFullAddress", enabled);
    }

    /**
     * When search distance is disabled, the write is dropped, matching the "0" that the getter
     * returns in that mode.
     */
    public void setSearchDistance(String searchDistance) {
        if (AppConfig.getInstance().isSearchDistanceEnabled()) {
            saveString("searchDistance", searchDistance);
        }
    }

    private void setHomeSearchLocation(Location homeLocation) {
        if (homeLocation != null) {
            saveObject("homeSearchLocation", homeLocation);
        }
    }

    public void setEnableAlgoliaProdIndex(boolean value) {
        saveBoolean("enableAlgoliaProdIndex", value);
    }

    public void setDisableSmaato(boolean value) {
        saveBoolean("disableSmaato", value);
    }

    /**
     * Adds a new set of location ids and name to the recent locations list.
     * Removes the oldest location if limit of 5 is reached.
     * Replaces a location if it's the same
     * @param ids list of location ids
     * @param name location name
     */
    public void addRecentLocation(List<String> ids, String name) {
        // Null ids or a null name leave the stored list unchanged.
        if (ids == null || name == null) {
            return;
        }

        Pair<List<String>, String> pair = new Pair<>(ids, name);

        List<Pair<List<String>, String>> locations = getRecentLocations();

        // Pair equality compares both parts with equals, and List equality is element by element.
        // So an entry counts as the same only with identical ids in the same order and an
        // identical name. A match is removed here and then re-added at the front.
        Integer index = indexOfRecentLocation(pair, locations);
        if (index != null) {
            locations.remove((int) index);
        }

        locations.add(0, pair);
        // At most one entry over the limit can exist after the single insert, so dropping the last
        // one removes the oldest. For example, five stored entries plus a new one become six, and
        // index 5 is removed.
        if (locations.size() > MAX_RECENT_LOCATIONS) {
            locations.remove(locations.size() - 1);
        }

        saveRecentLocations(KEY_RECENT_LOCATIONS, locations);
    }

    /**
     * Get the index of {@param location} within {@param list}
     * @param location pair containing a list of Ids where the first index contains the inner most id
     * @param list containing a list of pairs. Not all pairs within list represent disjoint sets of Ids
     * @return index within {@param list} of {@param location} or null if not found
     */
    private Integer indexOfRecentLocation(Pair<List<String>, String> location, List<Pair<List<String>, String>> list) {
        // Linear scan that returns the first equal entry.
        for (int i = 0; i < list.size(); i++) {
            if (location.equals(list.get(i))) {
                return i;
            }
        }

        return null;
    }

    public void setDisableAdSense(boolean value) {
        saveBoolean("disableAdSense", value);
    }

    /**
     * Writes with apply: the in-memory value changes at once, and the disk write happens
     * asynchronously.
     */
    private void saveBoolean(String key, boolean state) {
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putBoolean(key, state).apply();
    }

    private void saveLong(String key, long state) {
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putLong(key, state).apply();
    }

    private void saveInt(String key, int state) {
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        prefs.edit().putInt(key, state).apply();
    }

    /**
     * Writes the main file directly; getDeviceYearClass reads it the same way.
     */
    public void setDeviceYearClass(int deviceYearClass) {
        AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                .putInt("deviceYearClass", deviceYearClass).apply();
    }

    /**
     * A null value removes the key rather than storing null, so the next loadString returns its
     * caller's default.
     */
    private void saveString(String key, String value) {
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    /**
     * A null map skips the write and keeps the old JSON.
     */
    private void saveStringMap(String key, Map<String, String> map) {
        if (map != null) {
            Gson gson = new Gson();
            String jsonMap = gson.toJson(map);
            Context c = AppContextHolder.getContext();
            SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            prefs.edit().putString(key, jsonMap).apply();
        }
    }

    /**
     * Serializes the whole list as one JSON string; a null list skips the write.
     */
    private void saveRecentLocations(String key, List<Pair<List<String>, String>> map) {
        if (map != null) {
            Gson gson = new Gson();
            String jsonMap = gson.toJson(map);
            Context c = AppContextHolder.getContext();
            SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            prefs.edit().putString(key, jsonMap).apply();
        }
    }

    /**
     * Read-modify-write of the whole map: loads all thumbnails, changes one entry and saves the
     * full map again.
     */
    public void putSavedSearchThumbnail(String searchId, String thumbnailUrl) {
        Map<String, String> thumbnails = getSavedSearchThumbnails();
        thumbnails.put(searchId, thumbnailUrl);
        saveStringMap(SAVED_SEARCH_THUMBNAILS, thumbnails);
    }

    public void removeSavedSearchThumbnail(String searchId) {
        Map<String, String> thumbnails = getSavedSearchThumbnails();
        thumbnails.remove(searchId);
        saveStringMap(SAVED_SEARCH_THUMBNAILS, thumbnails);
    }

    /**
     * The default is returned only when the key is absent from the main file.
     */
    private String loadString(String key, String defValue) {
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    public String getSavedSearchThumbnail(String searchId) {
        return getSavedSearchThumbnails().get(searchId);
    }

    private void saveObject(String key, Object state) {
        if (state != null) {
            Gson gson = new Gson();
            String jsonState = gson.toJson(state);
            Context c = AppContextHolder.getContext();
            SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            prefs.edit().putString(key, jsonState).apply();
        }
    }

    private long loadLong(String key, long defValue) {
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }

    /**
     * Missing, empty or malformed JSON returns defValue. A parse error is logged with TAG instead
     * of being thrown.
     */
    private Map<String, String> loadStringMap(String key, Map<String, String> defValue) {
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String json = prefs.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
            } catch (JsonSyntaxException e) {
                Logger.log(TAG, e.toString());
            }
        }
        return defValue;
    }

    public void setSavedStatusBarHeight(int height) {
        saveInt("savedStatusBarHeight", height);
    }

    /**
     * Also returns defValue when Gson yields null, as it does for the JSON literal null, so
     * callers never get a null list from this path.
     */
    private List<Pair<List<String>, String>> loadRecentLocations(String key, List<Pair<List<String>, String>> defValue) {
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String json = prefs.getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                List<Pair<List<String>, String>> out = gson.fromJson(json, new TypeToken<List<Pair<List<String>, String>>>() {}.getType());
                return out == null ? defValue : out;
            } catch (JsonSyntaxException e) {
                Logger.log(TAG, e.toString());
            }
        }
        return defValue;
    }

    private boolean loadBoolean(String key, boolean defValue) {
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    private int loadInt(String key, int defValue) {
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    /**
     * Unlike the map and list loaders, this catches no parse error: malformed JSON throws from
     * gson.fromJson to the caller. Only an absent key returns defValue.
     */
    private <T> T loadObject(String key, T defValue, Class<T> toClass) {
        Context c = AppContextHolder.getContext();
        SharedPreferences prefs = c.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String jsonShapeObj = prefs.getString(key, null);
        if (jsonShapeObj != null) {
            Gson gson = new Gson();
            return gson.fromJson(jsonShapeObj, toClass);
        } else {
            return defValue;
        }
    }

    /**
     * Builds the new comma-joined history with the keyword appended at the end, so the newest
     * keyword is always last.
     */
    private void appendSearchKeywords(SharedPreferences prefs, String searchKeywords, String keyword) {
        //append keyword to existing Ecg Search Keywords
        if (searchKeywords.length() > 0) {
            keyword = searchKeywords.concat(",").concat(keyword);
        }

        if (searchKeywordsListener == null) {
            searchKeywordsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    trimSearchKeywords(sharedPreferences);
                }
            };
        }
        // The listener is registered before the write so it sees this change and trims the
        // history. It fires for any key changed in the keyword file, but trimSearchKeywords reads
        // only the keyword key.
        prefs.registerOnSharedPreferenceChangeListener(searchKeywordsListener);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("EcgSearchKeywords", keyword);
        editor.apply();
    }

    /**
     * Once more than 15 search keywords are stored, keeps only the newest
     * 15.
     *
     * @param prefs The SharedPreferences instance which is saving the search keywords.
     */
    private void trimSearchKeywords(SharedPreferences prefs) {
        String recentSearchKeywords = prefs.getString("EcgSearchKeywords", null);
        if (TextUtils.isEmpty(recentSearchKeywords)) {
            return;
        }

        String[] keywords = recentSearchKeywords.split(",");
        // The trimmed write fires the listener again. On that pass 15 or fewer entries remain, so
        // this early return ends the chain.
        if (keywords.length <= 15) {
            return;
        }

        StringBuilder b = new StringBuilder();
        // Index 0 is the oldest keyword, so starting at length - 15 keeps the newest 15. With 16
        // stored, entries 1 to 15 survive. Blank entries are skipped, so the result may hold fewer than 15.
        for (int i = keywords.length - 15; i < keywords.length; i++) {
            String kw = keywords[i];
            if (kw == null || kw.trim().length() == 0) {
                continue;
            }

            b.append(kw.trim());
            b.append(",");
        }

        // Drops the trailing comma that the loop appends after the last kept keyword.
        String out = b.toString().trim();
        if (!TextUtils.isEmpty(out)) {
            out = out.substring(0, out.length() - 1);
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("EcgSearchKeywords", out);
        editor.apply();
    }

    // region OauthAuthentication

    public void saveOauthAuthentication(OauthAuthentication oauthAuthentication) {
        // A null argument stores nothing and leaves any earlier OAuth JSON in place.
        if (oauthAuthentication == null) {
            return;
        }

        String jsonOauthAuthentication = "";
        try {
            jsonOauthAuthentication = new GsonBuilder().create().toJson(oauthAuthentication);
        } catch (Exception ex) {
            AnalyticsLogger.logException(new EcgOauthResponseSaveException("Error creating json from oauth response", ex));
        }

        // If serialization threw, the string is still empty, so the failure is reported to
        // analytics and nothing is written.
        if (! TextUtils.isEmpty(jsonOauthAuthentication)) {
            SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(LOGIN_DATA, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_OAUTH_AUTHENTICATION, jsonOauthAuthentication);
            editor.apply();
        }
    }

    /**
     * Removes only the two token keys from the login file; the JSON that saveOauthAuthentication
     * writes under KEY_OAUTH_AUTHENTICATION is left in place.
     */
    public void clearOauthTokens() {
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(LOGIN_DATA, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("oauthAccessToken");
        editor.remove("oauthRefreshToken");
        editor.apply();
    }

    // endregion OauthAuthentication

    public void saveRecentAdSenseQuery(String queryString, long timeStamp) {
        // One editor carries all three values, so a single apply writes the query, its timestamp
        // and the changed flag together.
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("RecentAdSenseQueryString", queryString);
        editor.putLong("RecentAdSenseQueryTimeStamp", timeStamp);
        editor.putBoolean("RecentAdSenseQueryChanged", true);
        editor.apply();
    }

    /**
     * No range check here; getMapZoomGeohashOption clamps an out-of-range index on the next read.
     */
    public void setMapZoomGeohashOption(int geohashOptionIndex) {
        saveInt("mapZoomGeohashOption", geohashOptionIndex);
    }

    public void setXPromoDialogNextDisplayTimestamp(long timestamp) {
        saveLong("XPromoDialogNextDisplayTimestamp", timestamp);
    }

    // region home feed location (the start)

    /** The locations the home feed shows, as last saved (the whole list). */
    public List<String> getSavedLocationIds() {
        // Returns every parsed id under the home key, while getHomeSearchLocationIds returns only
        // the first.
        return ListParser.parse(loadString("homeSearchLocationId", null));
    }

    /**
     * Writes the same key as setHomeSearchLocationIds but never resolves or stores a home Location
     * object.
     */
    public void saveLocationIds(List<String> locationIds) {
        saveString("homeSearchLocationId", TextUtils.join(",", locationIds));
    }

    /** Whether the home feed's location was set by "near me" (an address) rather than the tree. */
    public boolean isNearbyLocationSet() {
        // Defaults to false, so the flag reads as unset until setNearbyLocationSet stores true.
        return loadBoolean("nearbyLocationSet", false);
    }

    public void setNearbyLocationSet(boolean nearby) {
        saveBoolean("nearbyLocationSet", nearby);
    }

    /** Map search is on unless the user turned it off. */
    public boolean isMapSearchEnabled() {
        // Reads the same key as isUseMapSearch but defaults to true. While the key is unset, this
        // returns true and isUseMapSearch returns false.
        return loadBoolean("useMapSearch", true);
    }

    // endregion
}
