/*
 * Plays a two-user conversation against a local classifieds API server. A helper posts a reply to
 * ad 1001 as user 502 over plain HTTP. The app then acts as 501 or 502 through the inbox, chat,
 * display-name prompt, meet-me hub, picture picker and notification reply receiver. Activities are
 * built by hand from the intents their predecessors start. Results are confirmed on screen and
 * again by reading each user's conversation list back from the server. Most tests set the
 * prompt-shown preference before opening a chat, so the display-name prompt appears only in the
 * test that leaves it unset.
 */
package com.ebay.app.messageBox;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity;
import com.belrevex.messageBox.models.ConversationAd;
import com.ebay.app.R;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.activities.NavigationDrawerTest;
import com.ebay.app.common.models.MessageBoxDrawerMenuItem;
import com.ebay.app.messageBox.activities.MessageBoxChatZoomImageActivity;
import com.ebay.app.messageBox.activities.MessageBoxDisplayNameActivity;
import com.ebay.app.messageBox.push.notifications.ConversationRemoteInputReceiver;
import com.ebay.app.messageBox.push.notifications.MessageBoxPushNotifier;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Two users of the stand-in server write to each other: Bob asks about Alice's sofa (ad 1001). */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {
    private ClassifiedsApiServer server;
    private Activity home;

    @Before
    public void start() throws Exception {
        server = ClassifiedsApiServer.start(0);
        // Home is kept for use as the preferences context and as the starting point of the drawer.
        home = StartApp.launch(server.getBaseUrl(), 20_000);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void inboxListsTheConversationAndDeletesItOnTheServer() throws Exception {
        String id = bobAsksAboutTheSofa();
        NotificationManager notifications = postChatNotification(id);
        Activity inbox = openInboxAs("501");
        // A chat notification was posted for the conversation, and opening the inbox must clear
        // it.
        assertEquals(0, notifications.getActiveNotifications().length);

        RecyclerView list = inbox.findViewById(R.id.conversation_list);
        View row = list.getChildAt(0);
        assertEquals("Bob", text(row, R.id.conversation_counter_party));
        assertEquals("Grey fabric sofa", text(row, R.id.conversation_ad_title));
        assertEquals("Is the sofa still available?", text(row, R.id.conversation_last_message));
        assertEquals("1 min", text(row, R.id.conversation_time));
        // A new drawer item reports a count of one for the single conversation.
        assertEquals(1, new MessageBoxDrawerMenuItem().mCount);

        // A long press offers deletion and the positive button confirms it. The wait lets the
        // server call finish before the empty state is checked.
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(1500);

        assertEquals(View.VISIBLE, inbox.findViewById(R.id.conversation_list_empty).getVisibility());
        // Deletion removes the conversation only from user 501's list; user 502 still has it.
        assertFalse(get("users/501/conversations").contains(id));
        assertTrue(get("users/502/conversations").contains(id));
    }

    @Test
    public void drawersMessagesOpenTheInboxWhichWithoutConversationsShowsTheEmptyState() throws Exception {
        // User 503 starts with no conversations, so the inbox shows its empty state.
        UserAccountManager.getInstance().logIn("503", "token");
        // The drawer helper taps the item with the message-box label and returns the intent it
        // started.
        Intent intent = NavigationDrawerTest.tapDrawerItem(home, home.getString(R.string.MessageBox));
        assertEquals(MessageBoxSdkActivity.class.getName(), intent.getComponent().getClassName());
        Activity inbox = Robolectric.buildActivity(MessageBoxSdkActivity.class, intent).setup().get();
        StartApp.settle(1500);

        TextView empty = inbox.findViewById(R.id.conversation_list_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(inbox.getString(R.string.MessageBoxEmpty), empty.getText().toString());
    }

    @Test
    public void chatAsksForADisplayNameThenSendsTheReplyToTheOtherUser() throws Exception {
        bobAsksAboutTheSofa();
        Activity inbox = openInboxAs("501");
        ((RecyclerView) inbox.findViewById(R.id.conversation_list)).getChildAt(0).performClick();
        Intent chatIntent = shadowOf(inbox).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(MessageBoxSdkChatActivity.class, chatIntent).setup().get();

        // With the prompt-shown preference unset, the chat asks for a name through
        // startActivityForResult.
        Intent nameIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MessageBoxDisplayNameActivity.class.getName(), nameIntent.getComponent().getClassName());
        Activity name = Robolectric.buildActivity(MessageBoxDisplayNameActivity.class, nameIntent).setup().get();
        EditText field = name.findViewById(R.id.display_name_edit_text);
        name.findViewById(R.id.set_display_name_button).performClick();
        // An empty name is refused with an error on the field, and the screen stays open.
        assertEquals(name.getString(R.string.DisplayNameRequired), String.valueOf(field.getError()));
        assertFalse(name.isFinishing());
        field.setText("Alice, seller of fine sofas in Toronto");
        name.findViewById(R.id.set_display_name_button).performClick();
        // A 38-character name is refused with the too-long error, and 30 is passed as that
        // string's format argument. The 18-character name that follows is accepted.
        assertEquals(name.getString(R.string.DisplayNameTooLong, 30), String.valueOf(field.getError()));
        field.setText("Alice from Toronto");
        name.findViewById(R.id.set_display_name_button).performClick();
        assertTrue(name.isFinishing());
        // Robolectric does not hand the result back by itself. Passing RESULT_OK to the chat lets
        // it go on, and the name then appears in user 501's profile on the server.
        shadowOf(chat).receiveResult(nameIntent, Activity.RESULT_OK, null);
        StartApp.settle(1500);
        assertTrue(get("users/501/profile").contains("Alice from Toronto"));

        assertEquals("Grey fabric sofa", ((TextView) chat.findViewById(R.id.mb_id_conversationAdTitle)).getText().toString());
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.chat_counter_party)).getText().toString());
        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        assertEquals("Is the sofa still available?", text(message(messages, 0), R.id.message_text));

        compose(chat).setText("Yes, it is.");
        chat.findViewById(R.id.mb_id_sendButton).performClick();
        StartApp.settle(1500);

        // Sending makes the reply the second item, clears the compose field, and stores the text
        // in user 502's conversations.
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("", compose(chat).getText().toString());
        assertTrue(get("users/502/conversations").contains("Yes, it is."));
    }

    @Test
    public void chatHeadsWithItsAdWhoseTapOpensTheAdsDetails() throws Exception {
        bobAsksAboutTheSofa();
        // Marks the display-name prompt as already shown, so opening the chat starts no name
        // activity.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("MessageBoxDisplayNamePromptShown", true).commit();
        ActivityController<MessageBoxSdkChatActivity> chatController = openFirstChatAs("501");
        Activity chat = chatController.get();

        assertEquals("Grey fabric sofa", text(chat.findViewById(R.id.chat_ad), R.id.mb_id_conversationAdTitle));
        chat.findViewById(R.id.chat_ad).performClick();
        Intent details = shadowOf(chat).getNextStartedActivity();
        assertEquals(SingleAdDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the whole Ad parcelable under "ad" in the args bundle.
        assertEquals("1001", ((Ad) details.getBundleExtra("args").getParcelable("ad")).getId());
        // Runs the chat's lifecycle to destroy before the test ends and @After stops the server.
        chatController.pause().stop().destroy();
    }

    @Test
    public void chatAboutAnAdOpensTheConversationWithItsPoster() throws Exception {
        UserAccountManager.getInstance().logIn("502", "token");
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("MessageBoxDisplayNamePromptShown", true).commit();
        // A chat built from the ad alone, before any conversation with its poster exists.
        Intent contact = MessageBoxSdkChatActivity.createAdIntent(new ConversationAd("1001", "Grey fabric sofa", "$250", ""));
        Activity chat = Robolectric.buildActivity(MessageBoxSdkChatActivity.class, contact).setup().get();
        StartApp.settle(1000);
        assertEquals("Grey fabric sofa", ((TextView) chat.findViewById(R.id.mb_id_conversationAdTitle)).getText().toString());

        ViewGroup quickReplies = chat.findViewById(R.id.quick_replies_view);
        assertEquals(View.VISIBLE, quickReplies.getVisibility());
        // The first suggested reply sits at child index 1 of the quick-replies view.
        Button firstReply = (Button) quickReplies.getChildAt(1);
        assertEquals("Is this still available?", firstReply.getText().toString());
        firstReply.performClick();
        // A quick reply only fills the compose field; the send button sends it.
        assertEquals("Is this still available?", compose(chat).getText().toString());
        chat.findViewById(R.id.mb_id_sendButton).performClick();
        StartApp.settle(2000);

        // Once the first message is sent, the poster's name appears, the list holds that message,
        // and the quick replies are hidden.
        assertEquals("Alice", ((TextView) chat.findViewById(R.id.chat_counter_party)).getText().toString());
        assertEquals(1, ((RecyclerView) chat.findViewById(R.id.chat_messages)).getAdapter().getItemCount());
        assertEquals(View.GONE, quickReplies.getVisibility());
        assertTrue(get("users/501/conversations").contains("Is this still available?"));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void offlineChatKeepsTheUnsentMessageAndSendsItOnceTheServerIsBack() throws Exception {
        UserAccountManager.getInstance().logIn("502", "token");
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("MessageBoxDisplayNamePromptShown", true).commit();
        Intent contact = MessageBoxSdkChatActivity.createAdIntent(new ConversationAd("1001", "Grey fabric sofa", "$250", ""));
        ActivityController<MessageBoxSdkChatActivity> chatController = Robolectric.buildActivity(MessageBoxSdkChatActivity.class, contact).setup();
        Activity chat = chatController.get();
        StartApp.settle(1000);
        TextView offline = chat.findViewById(R.id.mb_id_offlineModeView);
        assertEquals(View.GONE, offline.getVisibility());
        // The port is saved so the server can come back on the same address the app already uses.
        int port = server.getPort();
        server.stop();

        compose(chat).setText("Is the sofa still available?");
        chat.findViewById(R.id.mb_id_sendButton).performClick();
        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        // Polls in 100 ms steps, at most 100 times, until the unsent message is listed, then waits
        // longer for the offline banner.
        for (int i = 0; i < 100 && messages.getAdapter().getItemCount() == 0; i++) StartApp.settle(100);
        StartApp.settle(500);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(chat.getString(R.string.mb_string_not_connected), offline.getText().toString());
        // The field is cleared even though sending failed, and the message stays in the list with
        // the failure icon.
        assertEquals("", compose(chat).getText().toString());
        assertEquals(View.VISIBLE, message(messages, 0).findViewById(R.id.img_failed).getVisibility());

        server = ClassifiedsApiServer.start(port);
        // The pause and resume give the chat a new onResume now that the server is back. The loop
        // then waits until the server holds the message.
        chatController.pause().resume();
        for (int i = 0; i < 100 && !get("users/501/conversations").contains("Is the sofa still available?"); i++) StartApp.settle(100);
        assertTrue(get("users/501/conversations").contains("Is the sofa still available?"));
        StartApp.settle(1500);
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals("Alice", ((TextView) chat.findViewById(R.id.chat_counter_party)).getText().toString());
        assertEquals(View.GONE, message(messages, 0).findViewById(R.id.img_failed).getVisibility());
        chatController.pause().stop().destroy();
    }

    @Test
    public void pictureGoesThroughThePictureServiceAndOpensFullScreen() throws Exception {
        bobAsksAboutTheSofa();
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("MessageBoxDisplayNamePromptShown", true).commit();
        Activity chat = openFirstChatAs("501").get();

        chat.findViewById(R.id.mb_id_sendImageButton).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // These bytes are registered as the picked content and must come back unchanged from the
        // picture service.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3};
        Uri picked = Uri.parse("content://gallery/sofa.jpg");
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg));
        // The picker's result is delivered by hand, with the content uri as its data.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        StartApp.settle(2000);

        String bobs = get("users/502/conversations");
        String url = bobs.substring(bobs.indexOf("http://", bobs.indexOf("msg-content")), bobs.indexOf("</user:msg-content>", bobs.indexOf("ws/pictures/")));
        assertTrue(url.endsWith("ws/pictures/chat-1.jpg"));
        // Downloading the stored picture must return exactly the bytes that were sent.
        assertArrayEquals(jpeg, bytes(url));
        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        // Index 1 is the picture, sent after the question at index 0.
        View picture = message(messages, 1).findViewById(R.id.chat_image);
        picture.performClick();
        Intent zoom = shadowOf(chat).getNextStartedActivity();
        assertEquals(MessageBoxChatZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        Activity full = Robolectric.buildActivity(MessageBoxChatZoomImageActivity.class, zoom).setup().get();
        assertEquals(View.VISIBLE, full.findViewById(R.id.chat_zoom_image).getVisibility());
        assertEquals(url, zoom.getBundleExtra("args").getString("imageUrl"));
    }

    @Test
    public void notificationReplyIsSentAndItsNotificationDismissed() throws Exception {
        String id = bobAsksAboutTheSofa();
        UserAccountManager.getInstance().logIn("501", "token");
        Context context = ApplicationProvider.getApplicationContext();
        NotificationManager manager = postChatNotification(id);

        Intent reply = new Intent(context, ConversationRemoteInputReceiver.class).putExtra("conversation_id", id);
        Bundle results = new Bundle();
        results.putCharSequence("remote_reply", "Yes, come and see it.");
        // Builds the intent a notification's inline reply would fire, with the text under the
        // remote_reply key. The receiver is called directly instead of through a broadcast.
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("remote_reply").build()}, reply, results);
        new ConversationRemoteInputReceiver().onReceive(context, reply);
        StartApp.settle(1500);

        assertTrue(get("users/502/conversations").contains("Yes, come and see it."));
        // Handling the reply must also cancel the conversation's notification.
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void meetMeProposesAPlaceAndTimeThatShowsInBothChats() throws Exception {
        bobAsksAboutTheSofa();
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("MessageBoxDisplayNamePromptShown", true).commit();
        ActivityController<MessageBoxSdkChatActivity> chatController = openFirstChatAs("501");
        Activity chat = chatController.get();

        chat.findViewById(R.id.mb_id_startMeetMeButton).performClick();
        Intent hubIntent = shadowOf(chat).getNextStartedActivity();
        assertEquals(MeetMeHubActivity.class.getName(), hubIntent.getComponent().getClassName());
        ActivityController<MeetMeHubActivity> hubController = Robolectric.buildActivity(MeetMeHubActivity.class, hubIntent).setup();
        Activity hub = hubController.get();
        StartApp.settle(200);
        // Send is disabled until a place is chosen.
        assertFalse(hub.findViewById(R.id.meet_me_send).isEnabled());

        hub.findViewById(R.id.meet_me_place).performClick();
        StartApp.settle(200);
        EditText address = hub.findViewById(R.id.meet_me_address);
        hub.findViewById(R.id.meet_me_use_place).performClick();
        // An empty address is refused with an error on the field.
        assertEquals(hub.getString(R.string.MeetMePlaceRequired), String.valueOf(address.getError()));
        address.setText("Union Station, Toronto");
        hub.findViewById(R.id.meet_me_use_place).performClick();
        StartApp.settle(200);
        // text needs a View as its root, so the hub's decor view is passed in.
        assertEquals("Union Station, Toronto", text(hub.getWindow().getDecorView(), R.id.meet_me_place));
        ((DatePicker) hub.findViewById(R.id.meet_me_date)).updateDate(2027, Calendar.JANUARY, 15);
        ((TimePicker) hub.findViewById(R.id.meet_me_time)).setHour(14);
        ((TimePicker) hub.findViewById(R.id.meet_me_time)).setMinute(30);
        hub.findViewById(R.id.meet_me_send).performClick();
        // Sending finishes the hub. It is torn down before the wait, so the proposal can reach the
        // server and the chat.
        assertTrue(hub.isFinishing());
        hubController.pause().stop().destroy();
        StartApp.settle(2000);

        // The expected time is formatted as a full date with a short time in the default locale,
        // matching whatever locale the app shows.
        String when = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT)
                .format(new GregorianCalendar(2027, Calendar.JANUARY, 15, 14, 30).getTime());
        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        assertEquals(2, messages.getAdapter().getItemCount());
        View mine = message(messages, 1);
        assertEquals("Union Station, Toronto", text(mine, R.id.mb_id_meetMeLocation));
        assertEquals(when, text(mine, R.id.mb_id_meetMeDayAndTime));
        // The proposer's own meet-me message shows no accept button.
        assertEquals(View.GONE, mine.findViewById(R.id.mb_id_meetMeAccept).getVisibility());
        chatController.pause().stop().destroy();

        ActivityController<MessageBoxSdkChatActivity> bobsChat = openFirstChatAs("502");
        View bobs = message(bobsChat.get().findViewById(R.id.chat_messages), 1);
        assertEquals("Union Station, Toronto", text(bobs, R.id.mb_id_meetMeLocation));
        // Opened as user 502, the same proposal shows the accept button.
        assertEquals(View.VISIBLE, bobs.findViewById(R.id.mb_id_meetMeAccept).getVisibility());
        bobs.findViewById(R.id.mb_id_meetMeNewTime).performClick();
        Intent newTime = shadowOf(bobsChat.get()).getNextStartedActivity();
        assertEquals(MeetMeHubActivity.class.getName(), newTime.getComponent().getClassName());
        // Asking for a new time opens the hub with the proposed place under the meetme_place
        // extra.
        assertEquals("Union Station, Toronto", newTime.getStringExtra("meetme_place"));
        bobs.findViewById(R.id.mb_id_meetMeAccept).performClick();
        StartApp.settle(2000);
        // Accepting sends user 501 a confirmation sentence built from the place and the formatted
        // time.
        assertTrue(get("users/501/conversations").contains("See you at Union Station, Toronto on " + when + "."));
        bobsChat.pause().stop().destroy();
    }

    private Activity openInboxAs(String userId) throws Exception {
        UserAccountManager.getInstance().logIn(userId, "token");
        Intent intent = new Intent(home, new MessageBoxDrawerMenuItem().getItemClass());
        // asSubclass throws ClassCastException unless the drawer item's class is an Activity, and
        // only then is it built.
        Activity inbox = Robolectric.buildActivity(new MessageBoxDrawerMenuItem().getItemClass().asSubclass(Activity.class), intent).setup().get();
        StartApp.settle(1500);
        return inbox;
    }

    /** The user's inbox, and the chat its first conversation opens. */
    private ActivityController<MessageBoxSdkChatActivity> openFirstChatAs(String userId) throws Exception {
        Activity inbox = openInboxAs(userId);
        ((RecyclerView) inbox.findViewById(R.id.conversation_list)).getChildAt(0).performClick();
        // Returned as a controller so callers can run the chat's lifecycle to destroy.
        ActivityController<MessageBoxSdkChatActivity> chat =
                Robolectric.buildActivity(MessageBoxSdkChatActivity.class, shadowOf(inbox).getNextStartedActivity()).setup();
        StartApp.settle(1500);
        return chat;
    }

    /** The conversation's chat notification, as the push notifier shows it. */
    private static NotificationManager postChatNotification(String conversationId) {
        Context context = ApplicationProvider.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tagged with the conversation id and posted under the notifier's NOTIFICATION_ID, the
        // pair the inbox and the reply receiver are expected to cancel.
        manager.notify(conversationId, MessageBoxPushNotifier.NOTIFICATION_ID, new NotificationCompat.Builder(context, "chat")
                .setSmallIcon(R.drawable.ic_menu_message).setContentText("Is the sofa still available?").build());
        // Confirms the notification is really active before the code being tested is expected to
        // remove it.
        assertEquals(1, manager.getActiveNotifications().length);
        return manager;
    }

    /** The chat's n-th message (in the order they were sent), as its list (the latest at the bottom) shows it. */
    public static View message(RecyclerView messages, int n) {
        // Position count - 1 - n reverses the order. With three messages, n = 0 reads position 2,
        // the first one sent. findViewHolderForAdapterPosition gives null for a row that is not
        // laid out, so n must name a displayed message.
        return messages.findViewHolderForAdapterPosition(messages.getAdapter().getItemCount() - 1 - n).itemView;
    }

    /** The text field of the chat's compose bar. */
    public static EditText compose(Activity chat) {
        // The bar is the first child of chat_compose, and its text field is found by type rather
        // than by id.
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.findViewById(R.id.chat_compose)).getChildAt(0);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof EditText) return (EditText) bar.getChildAt(i);
        }
        // Reached when no child of the bar is an EditText.
        throw new AssertionError("no text field in the compose bar");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String bobAsksAboutTheSofa() throws Exception {
        return bobAsksAboutTheSofa(server);
    }

    /** Bob (502) replies to Alice's ad 1001 as the app does; the new conversation's id. */
    public static String bobAsksAboutTheSofa(ClassifiedsApiServer server) throws Exception {
        // Posts the reply XML that user 502 would send to ad 1001, carrying the fixed question.
        request(server, "POST", "replies/reply-to-ad-conversation", "<reply:reply-to-ad-conversation xmlns:reply=\"http://www.marketplace.example/schema/reply/v1\">"
                + "<reply:ad-id>1001</reply:ad-id><reply:reply-email>bob@example.com</reply:reply-email>"
                + "<reply:reply-message>Is the sofa still available?</reply:reply-message></reply:reply-to-ad-conversation>");
        String list = request(server, "GET", "users/502/conversations", null);
        int at = list.indexOf("uid=\"") + 5;
        // Takes the first uid attribute in user 502's list. The start is five characters after the
        // match, the length of the uid=" prefix, and the end is the next quote.
        return list.substring(at, list.indexOf('"', at));
    }

    private String get(String path) throws Exception {
        return request("GET", path, null);
    }

    private static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response, and try-with-resources closes the stream.
            return in.readAllBytes();
        }
    }

    private String request(String method, String path, String body) throws Exception {
        return request(server, method, path, body);
    }

    /** A request to the server's classifieds API; its answer, which must be a success. */
    public static String request(ClassifiedsApiServer server, String method, String path, String body) throws Exception {
        // Paths are relative to the server's classifieds API base URL, not the app base URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getCapiBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            // Output is enabled only when there is a body, so a GET sends none.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request. Any status of 300 or more fails with the method, path
        // and code in the message.
        assertTrue(method + " " + path + ": " + connection.getResponseCode(), connection.getResponseCode() < 300);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The body is read in full and decoded as UTF-8.
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
