package com.ebay.app.common.config;

/** The rules of an ad the post screens check: how many photos it takes and how long its description must be. */
public class AdConfig {
    private static final AdConfig sInstance = new AdConfig();

    public static AdConfig getInstance() {
        return sInstance;
    }

    public int getMaxPhotos() {
        return AppConfig.getInstance().getMaxPostAdPictures();
    }

    public int getMinDescriptionWords() {
        return 3;
    }

    public int getMinDescriptionCharacters() {
        return 10;
    }
}
