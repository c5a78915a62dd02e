/*
 * Reads and writes app-wide values in the private "EbayPrefs" SharedPreferences. Every call to
 * prefs() goes through AppContextHolder.getContext(), so AppContextHolder.init must already have
 * run, or these calls fail. isDebug checks for a null context instead and answers false. Writes
 * use apply(), which updates the in-memory values at once and writes to disk in the background.
 * The site domain is a constant rather than a stored setting.
 */
package com.ebay.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.ebay.core.interfaces.AppSettingsCoreInterface;

import java.util.Date;

/** App-wide settings kept across launches (first use, debug build, site). */
public class AppSettings implements AppSettingsCoreInterface {
    private static final String PREFS_NAME = "EbayPrefs";
    private static final String KEY_FIRST_TIME_APP_USED = "firstTimeAppUsed";
    private static final AppSettings sInstance = new AppSettings();

    /** How the API's SSL certificates (and tracking) are handled: as the build says, or forced on/off. */
    public enum SslCertAuthMode {
        FORCE, DISABLE, DEFAULT
    }
    /**
     * Starts true, so isDirty reports true even before any markDirty call.
     */
    private boolean mDirty = true;

    public static AppSettings getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Date getFirstTimeAppUsed() {
        long time = prefs().getLong(KEY_FIRST_TIME_APP_USED, 0L);
        // 0 is also the default for a missing key, so an unset value and a stored epoch time both
        // read as null.
        return time == 0L ? null : new Date(time);
    }

    public void setFirstTimeAppUsed(Date date) {
        // date must not be null, because getTime() is called on it.
        prefs().edit().putLong(KEY_FIRST_TIME_APP_USED, date.getTime()).apply();
    }

    public SslCertAuthMode getSslCertAuthMode() {
        try {
            // A stored name that matches no constant throws IllegalArgumentException. That is
            // caught below, and DEFAULT is returned.
            return SslCertAuthMode.valueOf(prefs().getString("sslCertAuthMode", SslCertAuthMode.DEFAULT.name()));
        } catch (IllegalArgumentException e) {
            return SslCertAuthMode.DEFAULT;
        }
    }

    /** This installation's id: made once, then kept. */
    public synchronized String getInstallationId() {
        // The method is synchronized so that two first callers cannot each create and store a
        // different id. Once apply() has run, later reads see the stored id at once.
        String id = prefs().getString("installationId", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs().edit().putString("installationId", id).apply();
        }
        return id;
    }

    /** The conversation whose PayPal button sent the user to link PayPal (MBInviteLinkTracker). */
    public String getPayPalLinkFlowConversationId() {
        return prefs().getString("payPalLinkFlowConversationId", null);
    }

    public void setPayPalLinkFlowConversationId(String conversationId) {
        prefs().edit().putString("payPalLinkFlowConversationId", conversationId).apply();
    }

    public void clearPayPalLinkFlowConversationId() {
        // Removing the key rather than storing null makes the getter fall back to its null
        // default.
        prefs().edit().remove("payPalLinkFlowConversationId").apply();
    }

    public boolean isPayPalLinkFlowInitiated() {
        return prefs().getBoolean("payPalLinkFlowInitiated", false);
    }

    public void setPayPalLinkFlowInitiated() {
        prefs().edit().putBoolean("payPalLinkFlowInitiated", true).apply();
    }

    public void clearPayPalLinkFlowInitiated() {
        // After removal, isPayPalLinkFlowInitiated returns its default, false.
        prefs().edit().remove("payPalLinkFlowInitiated").apply();
    }

    /** Settings read from storage are to be read again. */
    public void markDirty() {
        mDirty = true;
    }

    public boolean isDirty() {
        return mDirty;
    }

    /** A debuggable build (the manifest's android:debuggable). */
    public boolean isDebug() {
        Context context = AppContextHolder.getContext();
        // Tests the FLAG_DEBUGGABLE bit of the application flags. Before AppContextHolder.init,
        // the context is null and the answer is false.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public String getSiteDomain() {
        return "ca";
    }
}
