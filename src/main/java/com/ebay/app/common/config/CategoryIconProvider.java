/*
 * Maps category names to drawable resource ids and resolves them to Drawables through the
 * application context. An unknown name yields null, and so does asking for the default when no
 * default id was set.
 */
package com.ebay.app.common.config;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

import com.ebay.app.common.utils.ContextProvider;

import java.util.HashMap;

public class CategoryIconProvider extends HashMap<String, Integer> {
    /**
     * The value -1 means that no default icon resource is configured.
     */
    protected int mDefaultBrowseIconId = -1;

    public static CategoryIconProvider get() {
        return AppConfig.getInstance().getCategoryIconProvider();
    }

    public Drawable getDefaultIcon() {
        if (mDefaultBrowseIconId != -1) {
            return ContextCompat.getDrawable(ContextProvider.getContext(), mDefaultBrowseIconId);
        }
        return null;
    }

    public Drawable getIcon(String name) {
        if (containsKey(name)) {
            return ContextCompat.getDrawable(ContextProvider.getContext(), get(name));
        }
        return null;
    }
}
