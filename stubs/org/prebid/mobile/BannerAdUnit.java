// Stand-in for Prebid Mobile's org.prebid.mobile.BannerAdUnit (prebid-mobile-sdk, not served here). No Prebid server
// is reached: fetchDemand checks the account, config id, host and sizes as the SDK does and then reports
// NETWORK_ERROR, so the caller goes on without bids. The result comes on the main thread, after the call returns.
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BannerAdUnit extends BannerBaseAdUnit {
    private final String configId;
    private final List<int[]> sizes = new ArrayList<>();
    private int autoRefreshPeriodMillis;

    public BannerAdUnit(String configId, int width, int height) {
        this.configId = configId;
        sizes.add(new int[] {width, height});
    }

    public void addAdditionalSize(int width, int height) {
        sizes.add(new int[] {width, height});
    }

    public void setAutoRefreshPeriodMillis(int periodMillis) {
        autoRefreshPeriodMillis = periodMillis;
    }

    public void stopAutoRefresh() {
        autoRefreshPeriodMillis = 0;
    }

    public void fetchDemand(Object adObject, OnCompleteListener listener) {
        ResultCode result;
        if (PrebidMobile.accountId == null || PrebidMobile.accountId.isEmpty()) result = ResultCode.INVALID_ACCOUNT_ID;
        else if (configId == null || configId.isEmpty()) result = ResultCode.INVALID_CONFIG_ID;
        else if (PrebidMobile.host.getHostUrl() == null || PrebidMobile.host.getHostUrl().isEmpty()) result = ResultCode.INVALID_HOST_URL;
        else if (adObject == null) result = ResultCode.INVALID_AD_OBJECT;
        else if (sizes.get(0)[0] < 0 || sizes.get(0)[1] < 0) result = ResultCode.INVALID_SIZE;
        else result = ResultCode.NETWORK_ERROR;
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(result));
    }
}
