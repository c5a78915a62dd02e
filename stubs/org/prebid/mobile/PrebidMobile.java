// Stand-in for Prebid Mobile's org.prebid.mobile.PrebidMobile (prebid-mobile-sdk, not served here): keeps the
// settings the ad SDK com.fenlelia.got gives it; BannerAdUnit.fetchDemand checks them.
package org.prebid.mobile;

import android.content.Context;

import org.prebid.mobile.api.data.InitializationStatus;
import org.prebid.mobile.rendering.listeners.SdkInitializationListener;

public final class PrebidMobile {
    static Host host = Host.APPNEXUS;
    static String accountId = "";
    static boolean shareGeoLocation;
    static int timeoutMillis = 2000;

    private PrebidMobile() {
    }

    public static void setPrebidServerHost(Host prebidServerHost) {
        host = prebidServerHost;
    }

    public static void setShareGeoLocation(boolean share) {
        shareGeoLocation = share;
    }

    public static void setPrebidServerAccountId(String prebidServerAccountId) {
        accountId = prebidServerAccountId;
    }

    public static void setTimeoutMillis(int timeout) {
        timeoutMillis = timeout;
    }

    /**
     * The listener is called before this returns, and no server is asked; Prebid's SDK asks the
     * host for its status and reports later.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        if (listener == null) return;
        InitializationStatus status;
        if (host.getHostUrl() == null || host.getHostUrl().isEmpty()) {
            status = InitializationStatus.FAILED;
            status.setDescription("No Prebid server host url");
        } else {
            status = InitializationStatus.SUCCEEDED;
            status.setDescription("Settings kept; no Prebid server is reached");
        }
        listener.onInitializationComplete(status);
    }
}
