package com.ebay.app.sponsoredAd.config;

/**
 * How the query of an AdSense ad request is made: whether the category's whole path (L1 to L3)
 * names it, whether the newer order of its parts is used, and whether special characters are
 * stripped. The site's settings are the default instance.
 */
public class AdSenseConfig {
    private static final AdSenseConfig sInstance = new AdSenseConfig(false, false, true);

    private final boolean mCategoryHierarchyEnabled;
    private final boolean mNewQueryFormatEnabled;
    private final boolean mRemoveSpecialCharacters;

    public AdSenseConfig(boolean categoryHierarchyEnabled, boolean newQueryFormatEnabled, boolean removeSpecialCharacters) {
        mCategoryHierarchyEnabled = categoryHierarchyEnabled;
        mNewQueryFormatEnabled = newQueryFormatEnabled;
        mRemoveSpecialCharacters = removeSpecialCharacters;
    }

    public static AdSenseConfig getInstance() {
        return sInstance;
    }

    public boolean isCategoryHierarchyEnabled() {
        return mCategoryHierarchyEnabled;
    }

    public boolean isNewQueryFormatEnabled() {
        return mNewQueryFormatEnabled;
    }

    public boolean getShouldRemoveSpecialCharacters() {
        return mRemoveSpecialCharacters;
    }
}
