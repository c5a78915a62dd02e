package com.ebay.elnelix.ca;

import com.ebay.app.common.config.AppConfig;

/** Sets up the Canadian flavour at start: its config is the one the app reads until remote config arrives. */
public class CaInitializer {
    public static void initialize() {
        AppConfig.getInstance();
    }
}
