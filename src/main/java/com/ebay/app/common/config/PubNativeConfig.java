package com.ebay.app.common.config;

import android.content.Context;
import android.os.Build;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.externalAds.utils.GidProvider;
import com.ebay.elnelix.ca.R;

/** The app's PubNative settings: its token, the zones it shows ads in, and who the device is. */
public class PubNativeConfig {
    private static final PubNativeConfig sInstance = new PubNativeConfig();

    public static PubNativeConfig getInstance() {
        return sInstance;
    }

    public String getAppToken() {
        return context().getString(R.string.pubnative_app_token);
    }

    public String getSrpZoneId() {
        return context().getString(R.string.pubnative_srp_zone_id);
    }

    public String getZeroSrpZoneId() {
        return context().getString(R.string.pubnative_zero_srp_zone_id);
    }

    /** The advertising id is only known when the user does not limit ad tracking. */
    public boolean isTrackingAllowed() {
        return GidProvider.getGid() != null;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getBundleId() {
        return context().getPackageName();
    }

    public String getLocale() {
        return AppConfig.getInstance().getLocale();
    }

    private Context context() {
        return AppContextHolder.getContext();
    }
}
