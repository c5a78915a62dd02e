package com.ebay.app.common.utils;

import android.content.Context;

/** QA toggles of debug builds, kept in the app's preferences. */
public class DebugSettings {
    public boolean isPlayServicesSkipped() {
        return AppContextHolder.getContext().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).getBoolean("googlePlayCheck", false);
    }
}
