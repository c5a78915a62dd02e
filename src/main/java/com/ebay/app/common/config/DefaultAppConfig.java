package com.ebay.app.common.config;

/**
 * The app's config as a flavour extends it; the start installs the flavour's subclass with
 * setInstance().
 */
public class DefaultAppConfig extends AppConfig {

    public static DefaultAppConfig getInstance() {
        return (DefaultAppConfig) AppConfig.getInstance();
    }

    public static void setInstance(DefaultAppConfig config) {
        install(config);
    }
}
