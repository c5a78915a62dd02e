package com.ebay.app.common.events;

import android.content.Intent;

/** The intent the start is to open once it is done (posted by a deep-link handler). */
public class LaunchIntentEvent {
    public final Intent intent;

    public LaunchIntentEvent(Intent intent) {
        this.intent = intent;
    }
}
