package com.ebay.app.common.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.config.AppConfig;

import java.util.HashMap;

/**
 * Singleton for which icons are used with each Default Search Attribute Value.
 * Images are drawable resource ids.
 */
public class DefaultSearchAttributeValueIconProvider extends HashMap<String, Integer> {

    /**
     * Get the singleton instance.
     *
     * @return The DefaultSearchAttributeValueIconProvider singleton instance.
     */
    public static DefaultSearchAttributeValueIconProvider get() {
        // AppConfig owns the shared instance.
        return AppConfig.getInstance().getDefaultSearchAttributeValueIconProvider();
    }

    /**
     * Returns null for unknown keys. Otherwise it loads the mapped drawable resource id through
     * the application context on each call.
     */
    public Drawable getImage(String key) {
        if (containsKey(key)) {
            return ContextCompat.getDrawable(AppContextHolder.getContext(), get(key));
        }
        return null;
    }

}
