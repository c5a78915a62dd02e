package com.ebay.app.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ebay.app.R;
import com.ebay.app.common.events.ContactEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The end-user licence agreement the user must accept before PayPal linking or calling a merchant.
 * The dialog ("eulaDialog") answers with a ContactEvent; only an acceptance is remembered.
 */
public class Eula {
    private static final String PREFS = "EbayPrefs";
    private static final String KEY_ACCEPTED = "eulaAccepted";

    public boolean isAcceptanceRequired() {
        return !AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ACCEPTED, false);
    }

    /** A contact that needs the agreement waits until it is accepted. */
    public boolean isBlocking() {
        return isAcceptanceRequired();
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.eula_title)
                .setMessage(R.string.eula_message)
                .setPositiveButton(R.string.eula_accept, (d, which) -> EventBus.getDefault().post(new ContactEvent("eulaDialog", which)))
                .setNegativeButton(R.string.Cancel, (d, which) -> EventBus.getDefault().post(new ContactEvent("eulaDialog", which)))
                .show();
    }

    /** Runs the action the agreement guarded once the user accepted it. */
    public void handleResult(int button, Runnable onAccepted) {
        if (button == DialogInterface.BUTTON_POSITIVE) {
            AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACCEPTED, true).apply();
            onAccepted.run();
        }
    }
}
