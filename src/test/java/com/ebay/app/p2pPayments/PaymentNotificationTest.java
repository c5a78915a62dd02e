/*
 * Delivers P2P push messages of type 4 to the app's messaging service and checks the system
 * notifications that result. start() launches the app, marks the display-name prompt as already
 * shown, creates a conversation by posting a reply from 502 on ad 1001, and reads that
 * conversation's uid. push() turns key-value pairs into the messaging intent and runs the service
 * on it. awaitNotification() and awaitP2pNotification() poll NotificationManager, because posting
 * a notification depends on server answers that arrive later. request() forwards to
 * PaymentRequestTest.request() with the API base URL.
 */
package com.ebay.app.p2pPayments;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.R;
import com.ebay.app.common.activities.DeepLinkTest;
import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.push.fcm.EcgFcmListenerService;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P2P pushes (type 4) about Bob's (502) conversation with Alice (501) on her sofa (ad 1001): the
 * notification each user sees, and its tap.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentNotificationTest {
    private ClassifiedsApiServer server;
    private Application app;
    private NotificationManager notifications;
    private String conversationId;

    @Before
    public void start() throws Exception {
        server = ClassifiedsApiServer.start(0);
        StartApp.launch(server.getBaseUrl(), 20_000);
        app = ApplicationProvider.getApplicationContext();
        notifications = app.getSystemService(NotificationManager.class);
        // commit() writes synchronously, so the flag is stored before any chat screen reads it and
        // the name prompt stays away.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("MessageBoxDisplayNamePromptShown", true).commit();
        // The body starts with "<", so the request helper sends it as application/xml.
        request("POST", "replies/reply-to-ad-conversation", "502",
                "<reply:reply-to-ad-conversation xmlns:reply=\"http://www.marketplace.example/schema/reply/v1\">"
                + "<reply:ad-id>1001</reply:ad-id><reply:reply-email>bob@example.com</reply:reply-email>"
                + "<reply:reply-message>Is the sofa still available?</reply:reply-message></reply:reply-to-ad-conversation>");
        String conversations = request("GET", "users/502/conversations", "502", null);
        // The offset 5 skips the five characters of uid=" and the substring runs to the next
        // quote, so uid="c1" yields c1; this takes the first conversation listed.
        int at = conversations.indexOf("uid=\"") + 5;
        conversationId = conversations.substring(at, conversations.indexOf('"', at));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void paymentRequestPushShowsTheRequestWhoseTapOpensTheChat() throws Exception {
        requestPayment();
        // The payment request was posted as 501, and the push is handled while 502, its recipient,
        // is logged in.
        UserAccountManager.getInstance().logIn("502", "502");
        push("type", "4", "adId", "1001", "posterId", "501", "replierId", "502", "requestId", "1", "state", "PENDING");

        // The id expected for request id "1" is its hashCode plus 92479, that is 49 + 92479 =
        // 92528.
        Notification notification = awaitNotification("1".hashCode() + 92479).getNotification();
        assertEquals("Payment request", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The seller requested $240.00 with PayPal", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent starts a stack of activities; its last intent is the one the tap
        // shows on top.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        Intent mediator = tap[tap.length - 1];
        assertEquals(NotificationMediatorActivity.class.getName(), mediator.getComponent().getClassName());
        // The first intent sits at the bottom of the stack, so leaving the chat lands on the home
        // screen.
        assertEquals(HomeActivity.class.getName(), tap[0].getComponent().getClassName());   // back from the chat stays in the app

        Activity chat = DeepLinkTest.follow(mediator);
        assertTrue("shown: " + chat, chat instanceof MessageBoxSdkChatActivity);
        // DeepLinkTest.under lists the activities placed beneath the one that was reached, bottom
        // first.
        assertEquals(List.of(HomeActivity.class.getName(), MessageBoxSdkActivity.class.getName()), DeepLinkTest.under);
        assertEquals(conversationId, chat.getIntent().getBundleExtra("args").getString("conversation_id"));
        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        // Polls for up to 150 rounds of 100 ms until the chat has drawn at least one message.
        for (int i = 0; i < 150 && messages.getChildCount() == 0; i++) {
            StartApp.settle(100);
        }
        assertTrue(messages.getChildCount() > 0);
        // Finishing the chat keeps it from running on after the server has stopped.
        chat.finish();
    }

    @Test
    public void inviteShowsUntilItsRequestIsMadeAndABundleWithoutIdsShowsNothing() throws Exception {
        // 502, the buyer, sends the invite that the push below reports to the seller.
        request("POST", "p2pPay/paypal/invite", "502", "{\"adId\":\"1001\",\"sellerId\":\"501\"}");
        UserAccountManager.getInstance().logIn("501", "501");
        push("type", "4", "adId", "1001", "posterId", "501", "replierId", "502", "inviteId", "i-1", "state", "PENDING");
        StatusBarNotification invite = awaitP2pNotification();
        // The invite notification carries only body text and no title.
        assertNull(invite.getNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The buyer would like to pay with PayPal", invite.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Clearing here means the count at the end sees only what the later pushes post.
        notifications.cancelAll();

        requestPayment();
        // An invite whose request now exists arrives as FULFILLED and should post nothing.
        push("type", "4", "adId", "1001", "posterId", "501", "replierId", "502", "inviteId", "i-1", "state", "FULFILLED");
        // A push with neither a requestId nor an inviteId should post nothing either.
        push("type", "4", "adId", "1001", "posterId", "501", "replierId", "502", "state", "PENDING");
        // Nothing can be polled for when nothing is expected, so the test waits a fixed three
        // seconds before counting.
        StartApp.settle(3000);
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    private void requestPayment() throws Exception {
        request("POST", "p2pPay/paypal/paymentRequest", "501", "{\"adId\":\"1001\",\"conversationId\":\"" + conversationId
                + "\",\"posterId\":\"502\",\"replierId\":\"501\",\"amount\":\"240.00\",\"currencyCode\":\"CAD\",\"origin\":\"POSTER\"}");
    }

    /** As Firebase hands a data message: its key-values as extras, to the app's listener service. */
    private void push(String... keyValues) {
        // setPackage keeps the intent within the app, matching the action a Firebase data message
        // is delivered with.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Arguments are read in key-value pairs, so an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        // create() then startCommand(0, 1) runs the service's onStartCommand with this intent,
        // with flags 0 and start id 1.
        Robolectric.buildService(EcgFcmListenerService.class, intent).create().startCommand(0, 1);
    }

    /** The notification once the conversations, the request and the ad have come in (up to 15 s on a slow machine). */
    private StatusBarNotification awaitNotification(int id) throws InterruptedException {
        // Checks every active notification each round for the id, for up to 150 rounds of 100 ms.
        for (int i = 0; i < 150; i++) {
            for (StatusBarNotification shown : notifications.getActiveNotifications()) {
                if (shown.getId() == id) {
                    return shown;
                }
            }
            StartApp.settle(100);
        }
        throw new AssertionError("no notification " + id);
    }

    private StatusBarNotification awaitP2pNotification() throws InterruptedException {
        // Stops waiting as soon as any notification is active.
        for (int i = 0; i < 150 && notifications.getActiveNotifications().length == 0; i++) {
            StartApp.settle(100);
        }
        StatusBarNotification[] shown = notifications.getActiveNotifications();
        // Exactly one notification must be active, and it must belong to the P2P group.
        assertEquals(1, shown.length);
        assertEquals("p2p_notification_group", shown[0].getNotification().getGroup());
        return shown[0];
    }

    private String request(String method, String path, String userId, String body) throws Exception {
        // Uses the API base URL and sends the given user as the acting user.
        return PaymentRequestTest.request(method, server.getCapiBaseUrl() + path, userId, body);
    }
}
