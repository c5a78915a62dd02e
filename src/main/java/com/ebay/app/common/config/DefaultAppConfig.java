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

    /** The characters a phone number may be typed with. */
    public String getPhoneNumberCharacters() {
        return "0123456789+-() ";
    }

    public static void setInstance(DefaultAppConfig config) {
        install(config);
    }

    /** The site registers users with the app's own form (not a web page). */
    public boolean isStandaloneRegistration() {
        return true;
    }

    public com.ebay.app.userAccount.register.RegistrationGetStartedFragmentProvider getGetStartedProvider() {
        return new com.ebay.app.userAccount.register.RegistrationGetStartedFragmentProvider();
    }

    /** The registration page in the app, where the form is a web page; none here. */
    public String getRegistrationWebUrl() {
        return null;
    }

    /** The registration page in the browser, where the app has neither form nor page; none here. */
    public String getRegistrationRedirectUrl() {
        return null;
    }

    /** Whether the camera needs the runtime permission before a photo is taken. */
    public boolean shouldCheckCameraPermission() {
        return true;
    }

    /** The site's id for analytics: its country. */
    public String getSiteId() {
        return getAppLocale().getCountryCode();
    }
}
