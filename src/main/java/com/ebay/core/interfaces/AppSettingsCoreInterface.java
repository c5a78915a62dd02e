package com.ebay.core.interfaces;

/** The site settings a module needs from the app. */
public interface AppSettingsCoreInterface {
    String getSiteDomain();
}
