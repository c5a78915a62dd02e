package com.ebay.app.common.chromeCustomTabs;

/**
 * A screen that opens web links in a custom tab of its own.
 */
public interface ClassifiedsCustomTabActivityInterface {
    void launchTab(String urlString);
}
