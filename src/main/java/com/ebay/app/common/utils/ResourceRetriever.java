package com.ebay.app.common.utils;

/** Reads the app's resources for code that holds no context (presenters). */
public class ResourceRetriever {
    public String getString(int resId) {
        return DefaultAppInstance.getInstance().getString(resId);
    }
}
