package com.ebay.app.common.push;

import android.app.AlarmManager;
import android.content.Context;

/** Hands out the system's alarm service (a seam for the local reminders that use it). */
public class AlarmManagerProvider {
    public AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
