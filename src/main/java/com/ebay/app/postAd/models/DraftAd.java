package com.ebay.app.postAd.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ContextProvider;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.postAd.notifications.DraftAdReminder;
import com.google.gson.GsonBuilder;

import java.io.StringReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Provides management of a DraftAd object.
 * <p/>
 * The draft is saved in a shared preference.
 */
public class DraftAd {
    private static final String LOG_TAG = Logger.getTag(DraftAd.class);
    private static final String DRAFT = "draft";
    private static final String INPUT_TYPE = "inputType";
    private static final String IS_AD_TYPE_DIRTY = "isAdTypeDirty";

    private static DraftAd instance;

    private final Object lock = new Object();
    private final ScheduledExecutorService scheduler;
    private final SharedPreferences prefs;
    private final DraftAdReminder reminder;

    private Ad draftAd;
    private boolean saveScheduled;

    /**
     * Takes its collaborators directly. getInstance builds one through the private constructor
     * with a single-thread scheduler and the "draft" preferences.
     */
    DraftAd(ScheduledExecutorService scheduler, SharedPreferences prefs, DraftAdReminder reminder) {
        this.scheduler = scheduler;
        this.prefs = prefs;
        this.reminder = reminder;
    }

    private DraftAd() {
        this(Executors.newSingleThreadScheduledExecutor(),
                ContextProvider.getInstance().getSharedPreferences("draft", Context.MODE_PRIVATE),
                new DraftAdReminder());
    }

    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized DraftAd getInstance() {
        if (instance == null) {
            instance = new DraftAd();
        }
        return instance;
    }

    /**
     * Creates a new ad, sets it as the draft ad and returns it. This can be persisted by calling
     * saveDraft().
     */
    public Ad newDraft() {
        draftAd = new Ad();
        draftAd.setLocalId();
        return draftAd;
    }

    /**
     * Sets the ad as the draft ad and saves it in a shared preference, unless it already has an id.
     */
    public void saveDraft(Ad draft) {
        // An ad with a server id is never stored as the draft, and the current draft is left as it
        // was.
        if (!hasServerId(draft)) {
            this.draftAd = draft;
            persistDraft();
        }
    }

    /**
     * Trigger a save of the current draft.
     */
    public void persistDraft() {
        // A draft that has since gained a server id is dropped from memory, not saved. Stored
        // preferences are left untouched here.
        if (draftAd == null || hasServerId(draftAd)) {
            draftAd = null;
        } else {
            scheduleSave();
        }
    }

    /**
     * Post a save of the draft if we aren't already scheduled to save.
     */
    private void scheduleSave() {
        synchronized (lock) {
            // Coalesces saves: every call within the 2-second delay shares one write, which
            // serializes whatever draftAd holds when it runs.
            if (!saveScheduled) {
                saveScheduled = true;
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            Logger.log(LOG_TAG, "Draft ad save executing - " + draftAd);
                            // Reset before writing, so a failed write still lets the next call
                            // schedule a save.
                            saveScheduled = false;
                            // clearDraft may have run during the delay, in which case nothing is
                            // written back.
                            if (draftAd != null) {
                                try {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString(DRAFT, new GsonBuilder().create().toJson(draftAd));
                                    editor.apply();
                                    // draftAd is non-null here, so hasDraftContent does not reload
                                    // from preferences.
                                    reminder.update(hasDraftContent(), draftAd.getTitle());
                                } catch (Exception e) {
                                    Logger.logError(LOG_TAG, "Error occurred when saving draft ad", e);
                                }
                            }
                        }
                    }
                }, 2, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Clears the draft ad from memory and deletes it from the shared preference.
     */
    public void clearDraft() {
        Logger.log(LOG_TAG, "Draft cleared");
        synchronized (lock) {
            // Done under the save task's lock, so a pending save sees null and cannot restore the
            // cleared draft.
            draftAd = null;
            reminder.update(false, null);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(DRAFT);
            editor.remove(INPUT_TYPE);
            editor.remove(IS_AD_TYPE_DIRTY);
            editor.apply();
        }
    }

    /**
     * Does the ad have any meaningful content?
     */
    public boolean hasDraftContent() {
        // Falls back to the stored draft when none is held in memory.
        if (draftAd == null) loadDraftFromPrefs();
        // Any description, title, category or picture counts as content. An ad holding only
        // defaults is treated as empty.
        return draftAd != null && !(
                //Has anything beyond default values
                TextUtils.isEmpty(draftAd.getDescription()) &&
                        TextUtils.isEmpty(draftAd.getTitle()) &&
                        TextUtils.isEmpty(draftAd.getCategoryId()) &&
                        draftAd.getPictureCount() <= 0
        );
    }

    /**
     * Gets the draft ad.
     * If the draft ad is null, this method will attempt to retrieve the ad from a shared preference.
     */
    public Ad getDraft() {
        if (draftAd == null) loadDraftFromPrefs();
        return draftAd;
    }

    public AddressInputType getAddressInputType() {
        final String value = prefs.getString(INPUT_TYPE, "");
        // A missing value maps to UNKNOWN. valueOf throws IllegalArgumentException for a stored
        // name that is not an AddressInputType constant.
        return TextUtils.isEmpty(value) ? AddressInputType.UNKNOWN : AddressInputType.valueOf(value);
    }

    public void setAddressInputType(AddressInputType type) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(INPUT_TYPE, type.name());
        editor.apply();
    }

    public void setAdTypeDirty(boolean isDirty) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(IS_AD_TYPE_DIRTY, isDirty);
        editor.apply();
    }

    public boolean isAdTypeDirty() {
        return prefs != null && prefs.getBoolean(IS_AD_TYPE_DIRTY, false);
    }

    private void loadDraftFromPrefs() {
        final String draftJson = prefs.getString(DRAFT, "");
        if (!TextUtils.isEmpty(draftJson)) {
            try {
                // If parsing fails, draftAd stays null, getDraft returns null, and the next call
                // tries the preferences again.
                draftAd = new GsonBuilder().create().fromJson(new StringReader(draftJson), Ad.class);

            } catch (Exception e) {
                Logger.logError(LOG_TAG, "Could not read draft ad from prefs", e);

            }
        }
    }

    private boolean hasServerId(Ad ad) {
        final boolean hasId = ad.hasId();
        if (hasId) Logger.log(LOG_TAG, "Will not save draft ad with id");
        return hasId;
    }

    public enum AddressInputType {
        PICK_FROM_LIST,
        ENTER_ADDRESS,
        UNKNOWN
    }
}
