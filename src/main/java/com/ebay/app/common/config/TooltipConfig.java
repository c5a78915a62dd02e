/*
 * Shows each tooltip at most once. markShown stores the trigger's key as true in the EbayPrefs
 * preferences, and shouldShow returns true while that key is absent or false.
 */
package com.ebay.app.common.config;

import android.content.Context;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.events.tooltips.triggers.TooltipTrigger;

/** Each tooltip is shown once: shown ones are remembered in the app's preferences. */
public class TooltipConfig {
    private static final TooltipConfig sInstance = new TooltipConfig();

    public static TooltipConfig getInstance() {
        return sInstance;
    }

    public boolean shouldShow(TooltipTrigger trigger) {
        return !AppContextHolder.getContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).getBoolean(trigger.getKey(), false);
    }

    public void markShown(TooltipTrigger trigger) {
        // apply updates the in-memory preferences at once and writes them to disk later.
        AppContextHolder.getContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).edit().putBoolean(trigger.getKey(), true).apply();
    }
}
