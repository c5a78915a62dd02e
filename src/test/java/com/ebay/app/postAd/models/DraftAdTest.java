/*
 * Checks that DraftAd keeps a draft in the given preferences, sets a reminder alarm one day after
 * the reminder's clock time, restores the draft in a fresh instance, keeps it when an ad with an
 * id is saved, and drops both the draft and the alarm on clear. ImmediateScheduler makes each
 * scheduled save run before the next assertion.
 */
package com.ebay.app.postAd.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.push.AlarmManagerProvider;
import com.ebay.app.postAd.notifications.DraftAdReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The draft of a post: kept in its preferences with a reminder alarm a day later, restored, and cleared. */
@RunWith(RobolectricTestRunner.class)
public class DraftAdTest {

    /** Runs a scheduled save at once instead of after its delay. */
    private static class ImmediateScheduler extends ScheduledThreadPoolExecutor {
        ImmediateScheduler() {
            super(1);
        }

        @Override
        public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
            // Runs the command on the calling thread and ignores the delay and unit, so the save
            // has already finished when saveDraft returns.
            command.run();
            return null;
        }
    }

    @Test
    public void aDraftIsSavedWithAReminderRestoredAndCleared() {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("draft", Context.MODE_PRIVATE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The clock always returns 1000 ms, which makes the alarm time exact: 1,000 + 86,400,000 =
        // 86,401,000.
        DraftAdReminder reminder = new DraftAdReminder(new AlarmManagerProvider(), () -> new Date(1_000L));
        DraftAd drafts = new DraftAd(new ImmediateScheduler(), prefs, reminder);

        Ad ad = drafts.newDraft();
        ad.setTitle("Oak desk");
        drafts.saveDraft(ad);
        // 24 * 60 * 60 * 1000 is one day in milliseconds, added to the fixed clock time.
        assertEquals(1_000L + 24 * 60 * 60 * 1000L, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());

        // A new instance over the same preferences has nothing in memory, so this only passes if
        // the first save reached the preferences.
        DraftAd restored = new DraftAd(new ImmediateScheduler(), prefs, reminder);
        assertTrue(restored.hasDraftContent());
        assertEquals("Oak desk", restored.getDraft().getTitle());

        Ad posted = new Ad("42");
        posted.setTitle("Posted");
        // The ad here has id "42", and the next assertion shows the stored draft still has the
        // earlier title.
        restored.saveDraft(posted);
        assertEquals("Oak desk", restored.getDraft().getTitle());

        restored.clearDraft();
        // No alarm is left, so clearing also cancels the reminder.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // A third instance over the same preferences shows the cleared draft is gone from storage
        // too.
        assertFalse(new DraftAd(new ImmediateScheduler(), prefs, reminder).hasDraftContent());
    }
}
