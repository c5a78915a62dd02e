package com.ebay.app.common.config;

/**
 * The app's config as a flavour extends it; the start installs the flavour's subclass with
 * setInstance().
 */
public class DefaultAppConfig extends AppConfig {

    public static DefaultAppConfig getInstance() {
        return (DefaultAppConfig) AppConfig.getInstance();
    }

    /** Reads an external link (ExternalDeepLinkActivity) into the screen it opens. */
    public com.ebay.app.indexing.ExternalDeepLinkParser getExternalDeepLinkParser(android.net.Uri uri) {
        return new com.ebay.app.indexing.ExternalDeepLinkParser(uri);
    }

    public static void setInstance(DefaultAppConfig config) {
        install(config);
    }
}
