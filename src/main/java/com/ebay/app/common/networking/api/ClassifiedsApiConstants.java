/*
 * Holds the connection and authentication settings for the classifieds API in one shared instance,
 * which must be registered through setInstance before getInstance returns non-null. Subclasses
 * fill in values through the protected and public setters. Scheme and port keep their https and
 * 443 defaults because nothing here changes them. Tracking is read through isTrackingDisabled,
 * which lets an app setting override the sandbox flag.
 */
package com.ebay.app.common.networking.api;

import com.ebay.app.common.analytics.ebayTracking.TrackingConfig;
import com.ebay.app.common.utils.AppSettings;

public abstract class ClassifiedsApiConstants {
    private String clientId;
    private String clientSecret;



    private ApiConfig2 apiConfig;


    protected ClassifiedsApiConstants() {
    }

    // Instance management.
    private static ClassifiedsApiConstants instance;
    public static ClassifiedsApiConstants getInstance() {
        return instance;
    }

    public static void setInstance(ClassifiedsApiConstants instance) {
        ClassifiedsApiConstants.instance = instance;
    }

    // basic constants
    private String scheme = "https";
    private String host;
    private int port = 443;
    private String path;

    // HTTP authentication.
    private HttpAuthMethod httpAuthMethod = HttpAuthMethod.BASIC;
    /**
     * Protected so subclasses can replace the default pairs; getHeaders hands out this same array,
     * not a copy.
     */
    protected String[][] headers = {{"bogus","bogus"}};


    /**
     * Has no default and stays null until setUserAuthMethod is called.
     */
    private UserAuthenticationMethod userAuthMethod;

    public enum HttpAuthMethod {
        NONE, BASIC
    }

    public enum UserAuthenticationMethod {
        NONE, EMAIL, USER_ID
    }

    private boolean sandbox = false;
    /**
     * Starts as an empty string rather than null.
     */
    private String userAgent = "";

    // Tracking
    private TrackingConfig trackingConfig = TrackingConfig.off();
    /**
     * Final, so subclasses cannot override the getter; they change the value through
     * setTrackingConfig, and it starts as TrackingConfig.off().
     */
    public final TrackingConfig getTrackingConfig() {
        return trackingConfig;
    }
    protected void setTrackingConfig(TrackingConfig trackingConfig) {
        this.trackingConfig = trackingConfig;
    }

    public boolean isTrackingDisabled() {
        boolean trackingDisabled;
        // FORCE enables tracking and DISABLE disables it, whatever sandbox holds. Any other mode
        // defers to sandbox, so with sandbox true tracking is disabled, and with the default false
        // it is enabled.
        switch (AppSettings.getInstance().getSslCertAuthMode()) {
            case FORCE:
                trackingDisabled=false;
                break;
            case DISABLE:
                trackingDisabled=true;
                break;
            default:
                trackingDisabled=sandbox;
                break;
        }
        return trackingDisabled;
    }

    protected void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public HttpAuthMethod getHttpAuthMethod() {
        return httpAuthMethod;
    }

    public void setHttpAuthMethod(HttpAuthMethod httpAuthMethod) {
        this.httpAuthMethod = httpAuthMethod;
    }

    public String[][] getHeaders() {
        return headers;
    }

    public UserAuthenticationMethod getUserAuthMethod() {
        return userAuthMethod;
    }

    public void setUserAuthMethod(UserAuthenticationMethod userAuthMethod) {
        this.userAuthMethod = userAuthMethod;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public ApiConfig2 getApiConfig() {
        return apiConfig;
    }
}
