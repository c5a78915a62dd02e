/*
 * Drives the app's Firebase listener service with hand-built data-message intents against a local
 * API server, then checks the notifications posted to the NotificationManager. Each test first
 * launches the app against that server. push() confirms that the manifest routes MESSAGING_EVENT
 * to EcgFcmListenerService, then runs the service. shown() and tap() read back a posted
 * notification and the intent its tap would fire. The tests cover chat, reviews, type 1 and
 * saved-search messages, unknown or missing types, and notifications switched off.
 */
package com.ebay.app.common.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.common.push.fcm.EcgFcmListenerService;
import com.ebay.app.features.savedSearch.data.notifications.SavedSearchNotifier;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.messageBox.push.notifications.ConversationRemoteInputReceiver;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Firebase data messages handed to the manifest's listener service, and the notifications the user sees. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private ClassifiedsApiServer server;
    private Application app;
    private NotificationManager notifications;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and the app is launched against whatever base
        // URL results, so its API calls reach this server.
        server = ClassifiedsApiServer.start(0);
        StartApp.launch(server.getBaseUrl(), 20_000);
        app = ApplicationProvider.getApplicationContext();
        notifications = app.getSystemService(NotificationManager.class);
    }

    @After
    public void stop() {
        // The server is stopped after each test so that the next test's start(0) gets a fresh one.
        server.stop();
    }

    /** As Firebase hands a data message: its key-values as extras, to the service declared for MESSAGING_EVENT. */
    private void push(String... keyValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Arguments must come in key, value pairs. An odd count reads past the end of the array
        // and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        // Resolving the intent first proves the manifest declares the service for this action, not
        // only that the class can be built.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(EcgFcmListenerService.class.getName(), services.get(0).serviceInfo.name);
        // startCommand with flags 0 and start id 1 delivers the intent as the system does when it
        // starts the service.
        Robolectric.buildService(EcgFcmListenerService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Finds the posted notification by id. If none has that id, the test fails with the id in the
     * message.
     */
    private StatusBarNotification shown(int id) {
        for (StatusBarNotification notification : notifications.getActiveNotifications()) {
            if (notification.getId() == id) {
                return notification;
            }
        }
        throw new AssertionError("no notification " + id);
    }

    private static Intent tap(Notification notification) {
        // Reads the Intent wrapped by the PendingIntent through its Robolectric shadow, without
        // firing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void chatMessageShowsItsNotificationWhichOpensTheConversationAndOffersAReply() {
        // This message posts under id 3. The conversation id becomes the tag, and Android keeps
        // notifications with the same id but different tags apart.
        push("type", "3", "title", "Bob", "message", "Is the sofa still available?", "conversationId", "c-42");

        StatusBarNotification chat = shown(3);
        assertEquals("c-42", chat.getTag());
        Notification notification = chat.getNotification();
        assertEquals("Bob", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Is the sofa still available?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tap(notification);
        assertEquals(MessageBoxSdkChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("c-42", tap.getBundleExtra("args").getString("conversation_id"));
        // Action 0 carries the remote input for an inline reply, and its PendingIntent goes to
        // ConversationRemoteInputReceiver.
        NotificationCompat.Action reply = NotificationCompat.getAction(notification, 0);
        assertEquals("remote_reply", reply.getRemoteInputs()[0].getResultKey());
        assertEquals(ConversationRemoteInputReceiver.class.getName(), shadowOf(reply.getActionIntent()).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachTypeShowsItsNotificationAndAnUnknownTypeNothing() {
        // Here the key is "Type" with a capital T and the value is a name rather than a number,
        // yet the message is still recognised. The title comes from the app, not from the message.
        push("Type", "USER_REVIEWS", "message", "Alice reviewed you");
        Notification reviews = shown(7).getNotification();
        assertEquals("New review", reviews.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MyAdsActivity.class.getName(), tap(reviews).getComponent().getClassName());
        assertEquals("TagReviewsTab", tap(reviews).getBundleExtra("args").getString("tab"));

        push("type", "1", "title", "Sell faster", "message", "Bump up your sofa");
        assertEquals("Sell faster", shown(1).getNotification().extras.getString(Notification.EXTRA_TITLE));
        // The saved-search message posts under its own id and does not replace the type 1
        // notification, which is checked again right after.
        push("type", "2", "title", "New sofas", "message", "3 new ads", "savedSearchId", "7");
        assertEquals("Sell faster", shown(1).getNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New sofas", shown(SavedSearchNotifier.NOTIFICATION_ID).getNotification().extras.getString(Notification.EXTRA_TITLE));
        // Opening the saved searches screen removes only the saved-search notification; the type 1
        // notification stays.
        Robolectric.buildActivity(SavedSearchActivity.class).setup();   // the saved searches seen, their alert goes
        assertTrue(Arrays.stream(notifications.getActiveNotifications()).noneMatch(n -> n.getId() == SavedSearchNotifier.NOTIFICATION_ID));
        assertEquals("Sell faster", shown(1).getNotification().extras.getString(Notification.EXTRA_TITLE));

        // The count is taken first rather than expecting zero, because earlier notifications from
        // this test are still showing.
        int before = notifications.getActiveNotifications().length;
        push("type", "9", "message", "nobody reads this");
        // A message with no type at all is dropped as well.
        push("message", "nor this");
        assertEquals(before, notifications.getActiveNotifications().length);
    }

    @Test
    public void nothingShowsWhileTheUserTurnedNotificationsOff() {
        // With notifications disabled on the shadow manager, this message posts nothing.
        shadowOf(notifications).setNotificationsEnabled(false);
        push("type", "WATCHLISTFOMO", "message", "Going soon");
        assertTrue(notifications.getActiveNotifications().length == 0);
    }
}
