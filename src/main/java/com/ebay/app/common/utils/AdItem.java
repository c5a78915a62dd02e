package com.ebay.app.common.utils;

import com.ebay.core.interfaces.AppSettingsCoreInterface;

/**
 * The build's facts (debug build, tests) and the device's, as the app's modules read them.
 */
public class AdItem {
    /** Where the debug menu keeps the A/B test overrides (as Constants.AB_TESTS_SHARED_PREF). */
    public static final String AB_TEST_OVERRIDES_PREFS = com.ebay.app.common.config.Constants.AB_TESTS_SHARED_PREF;
    private static final AdItem sInstance = new AdItem();

    public static AdItem getInstance() {
        return sInstance;
    }

    public static AppSettingsCoreInterface getAppSettings() {
        return AppSettings.getInstance();
    }

    /** Whether the app runs under the unit-test host (Robolectric names itself as the device's build). */
    public boolean isRunningTests() {
        return "robolectric".equals(android.os.Build.FINGERPRINT);
    }

    public boolean isDebugBuild() {
        return AppSettings.getInstance().isDebug();
    }

    /** The id this installation goes by (made once, then kept). */
    public String getMachineId() {
        return AppSettings.getInstance().getInstallationId();
    }

    /** How long after a draft is saved the reminder to finish posting it comes: one day. */
    public int getDraftAdReminderMinutes() {
        return 24 * 60;
    }

    public Config getConfig() {
        return new Config();
    }

    /** The build's config: its API settings. */
    public static class Config {
        public ApiSettings getApiSettings() {
            return new ApiSettings();
        }
    }

    /** The API settings: the app version the API is told. */
    public static class ApiSettings {
        public String getVersion() {
            android.content.Context context = AppContextHolder.getContext();
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** The id of the ad whose details were shown last; null before any. */
    public String getAdId() {
        com.ebay.app.common.adDetails.events.AdLoadedEvent shown =
                org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(com.ebay.app.common.adDetails.events.AdLoadedEvent.class);
        return shown != null && shown.getAd() != null ? shown.getAd().getId() : null;
    }

    /** Whether the device can tell its location. */
    public boolean hasLocation() {
        return com.ebay.app.common.location.LocationManager.getInstance().isLocationEnabled();
    }

    /** The API's server as the site's links name it: the API setting's host (no alias hosts are set). */
    public com.ebay.core.networking.api.Endpoint getEndpoint() {
        String host = com.ebay.app.common.networking.api.ClassifiedsApiConstants.getInstance().getHost();
        return new com.ebay.core.networking.api.Endpoint(host, null, null, null);
    }

    public ImageConfig getImageConfig() {
        return new ImageConfig();
    }

    /** Where the ads' pictures are served: by the API's host. */
    public static class ImageConfig {
        public String getImageHost() {
            return com.ebay.app.common.networking.api.ClassifiedsApiConstants.getInstance().getHost();
        }
    }
}
