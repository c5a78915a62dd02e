package com.ebay.app.common.analytics;

/**
 * Holds the data of the deep link the app was last opened with; null when it was not.
 */
public class DeepLinkDataHolder {
    private static final DeepLinkDataHolder sInstance = new DeepLinkDataHolder();
    private DeepLinkData deepLinkData;

    public static DeepLinkDataHolder getInstance() {
        return sInstance;
    }

    public DeepLinkData getDeepLinkData() {
        return deepLinkData;
    }
}
