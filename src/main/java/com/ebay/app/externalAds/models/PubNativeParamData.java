/*
 * Collects the query parameters for a PubNative ad request from app config, device build info,
 * last known location, the advertising id and the search keyword. The two-argument constructor
 * gets those sources from their singletons and delegates to the full constructor. toRequestMap
 * then turns each private instance field into a request parameter by reflection.
 */
package com.ebay.app.externalAds.models;

import android.location.Location;
import android.text.TextUtils;

import com.ebay.app.common.config.PubNativeConfig;
import com.ebay.app.common.utils.LocationProvider;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.externalAds.utils.GidProvider;
import com.ebay.app.search.models.SearchParameters;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class PubNativeParamData {
    private static final String TAG = Logger.makeTag(PubNativeParamData.class);

    public enum PlacementType {
        SRP,
        Z_SRP
    }

    // Field names are used as request parameter keys (lowercased) in toRequestMap()

    private String appToken;
    private String deviceModel; // Build.MODEL
    private String dnt; // "0" if tracking is allowed, else "1"
    private String adcount = "1"; // hard-coded
    private String al;
    private String os;
    private String osVer; // Build.VERSION.RELEASE
    private String mf;
    private String zoneId;
    private String bundleId;
    private String locale;

    private String gid; // Google Advertising Id
    private String lat;
    private String Long; // naming because field names are lowercased: "long" is a keyword
    private String keywords;


    /**
     * Location and searchParameters may be null; their fields then stay null and are left out of
     * the request map.
     */
    public PubNativeParamData(PubNativeConfig appConfig, SearchParameters searchParameters, PlacementType placementType, Location location, String gid) {
        this.appToken = appConfig.getAppToken();
        this.deviceModel = android.os.Build.MODEL;
        this.dnt = (appConfig.isTrackingAllowed()) ? "0" : "1";
        this.al = "m";
        this.os = "android";
        this.osVer = String.valueOf(android.os.Build.VERSION.RELEASE);
        this.mf = appConfig.getManufacturer();
        this.zoneId = getZoneId(appConfig, placementType);
        this.bundleId = appConfig.getBundleId();
        this.locale = appConfig.getLocale();
        this.gid = gid;

        if (location != null) {
            this.lat = String.valueOf(location.getLatitude());
            this.Long = String.valueOf(location.getLongitude());
        }

        if (searchParameters != null) {
            // Spaces become commas, so a keyword of "red bike" is sent as "red,bike"; an empty or
            // null keyword leaves keywords null.
            this.keywords = (TextUtils.isEmpty(searchParameters.getKeyword())) ? null
                    : searchParameters.getKeyword().replaceAll(" ", ",");
        }
    }

    public PubNativeParamData(SearchParameters searchParameters, PlacementType placementType) {
        this(PubNativeConfig.getInstance(), searchParameters, placementType, LocationProvider.getInstance().getLastLocation(), GidProvider.getGid());
    }

    /**
     * Picks the config zone for the placement: Z_SRP uses the zero-results zone, while SRP and any
     * other value use the SRP zone.
     */
    private String getZoneId(PubNativeConfig appConfig, PlacementType placementType) {
        String zoneId;

        switch (placementType) {
            case SRP:
                zoneId = appConfig.getSrpZoneId();
                break;
            case Z_SRP:
                zoneId = appConfig.getZeroSrpZoneId();
                break;
            default:
                zoneId = appConfig.getSrpZoneId();
        }
        return zoneId;
    }

    /**
     * Keys are the lowercased field names, e.g. osVer becomes "osver" and zoneId becomes "zoneid".
     * Static fields such as TAG are skipped and null values are omitted, so adding a private field
     * here adds a request parameter.
     */
    public Map<String, String> toRequestMap() {
        Map<String, String> requestMap = new HashMap<>();
        try {
            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                if (Modifier.isPrivate(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
                    String name = field.getName();
                    Object value = field.get(this);

                    if (value != null) {
                        requestMap.put(name.toLowerCase(), value.toString());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // On an access failure the returned map holds only the entries added before it.
            Logger.log(TAG, "error while trying to generate request map of PubNativeParamData");
        }
        return requestMap;
    }
}
