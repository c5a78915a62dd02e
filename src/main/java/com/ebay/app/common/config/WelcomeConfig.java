package com.ebay.app.common.config;

/** Whether new users are greeted by the welcome dialog on the home screen. */
public class WelcomeConfig {
    public boolean isEnabled(boolean defaultValue) {
        return defaultValue;
    }
}
