/*
 * Robolectric tests that drive the message box screens against a ClassifiedsApiServer started
 * fresh for each test, and check the server's stored conversations as well as the views. Before
 * each test the server starts, the app is launched at its base URL, and a preference marks the
 * display-name prompt as already shown. Each test logs in as one user id and opens activities
 * through open, which records every controller so stop can tear them down before the server stops.
 * Server answers arrive asynchronously, so tests poll with settleUntil and read server state with
 * GET requests built on MessageBoxTest.request.
 */
package com.ebay.app.messageBox.activities;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.messageBox.MessageBoxTest;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The legacy message box screens over the stand-in server's conversations: Bob (502) and Alice (501, the sofa's poster). */
@RunWith(RobolectricTestRunner.class)
public class LegacyMessageBoxTest {
    /**
     * Created in start and stopped in stop, so each test gets its own server and conversation
     * data.
     */
    private ClassifiedsApiServer server;
    private Activity home;
    /**
     * Every controller built by open, kept so that stop can pause, stop and destroy each activity
     * a test left running.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 is passed and the real address is read back through getBaseUrl, so no test
        // depends on a fixed port.
        server = ClassifiedsApiServer.start(0);
        home = StartApp.launch(server.getBaseUrl(), 20_000);
        // commit writes synchronously, so the flag is stored before any test opens the inbox.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("MessageBoxDisplayNamePromptShown", true).commit();
    }

    @After
    public void stop() {
        // Activities are torn down before the server stops, so none is still running against a
        // stopped server.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void inboxListsTheConversationAndItsChatSendsTheReplyToTheOtherUser() throws Exception {
        bobAsksAboutTheSofa();
        // 501 is the sofa's poster, so the conversation Bob started appears in this user's inbox.
        UserAccountManager.getInstance().logIn("501", "token");
        Activity inbox = open(MessageBoxActivity.class, new Intent(home, MessageBoxActivity.class));
        RecyclerView list = inbox.findViewById(R.id.my_recycler_view);
        // The list fills only after the server answers, so the rows are read only once at least
        // one child exists.
        settleUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("Bob", text(row, R.id.conversation_counter_party));
        assertEquals("Grey fabric sofa", text(row, R.id.conversation_ad_title));
        assertEquals("Is the sofa still available?", text(row, R.id.conversation_last_message));
        assertEquals(View.GONE, inbox.findViewById(R.id.layout_empty).getVisibility());

        row.performClick();
        // Robolectric records started intents instead of launching them, so the test takes the
        // chat intent and opens the activity itself.
        Intent chatIntent = shadowOf(inbox).getNextStartedActivity();
        assertEquals(MessageBoxChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        Activity chat = open(MessageBoxChatActivity.class, chatIntent);
        RecyclerView messages = chat.findViewById(R.id.my_recycler_view);
        settleUntil(() -> messages.getChildCount() > 0);
        assertEquals("Chat with Bob", title(chat));
        assertEquals("Grey fabric sofa", ((TextView) chat.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Is the sofa still available?", text(messages.getChildAt(0), R.id.message_text));

        EditText input = chat.findViewById(R.id.message_input);
        // The send button stays disabled while the input is empty and is clicked only after text
        // is set.
        assertFalse(chat.findViewById(R.id.btn_send).isEnabled());
        input.setText("Yes, it is.");
        chat.findViewById(R.id.btn_send).performClick();
        // The reply is looked for in Bob's (502) conversations, which shows it reached the other
        // user and not only the local list.
        settleUntil(() -> get("users/502/conversations").contains("Yes, it is."));
        // Two items: Bob's question and the reply just sent.
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void selectedConversationLeavesTheInboxAndIsDeletedOnTheServer() throws Exception {
        String id = bobAsksAboutTheSofa();
        UserAccountManager.getInstance().logIn("501", "token");
        Activity inbox = open(MessageBoxActivity.class, new Intent(home, MessageBoxActivity.class));
        RecyclerView list = inbox.findViewById(R.id.my_recycler_view);
        settleUntil(() -> list.getChildCount() > 0);

        // A long click selects the row, and the settle lets the selection menu appear before its
        // delete item is clicked.
        list.getChildAt(0).performLongClick();
        StartApp.settle(300);
        inbox.getWindow().getDecorView().findViewById(R.id.action_mb_delete).performClick();
        StartApp.settle(300);
        // The empty view shows as soon as the row is removed, while the server deletion is still
        // awaited below.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.layout_empty).getVisibility());
        settleUntil(() -> !get("users/501/conversations").contains(id));
        // The conversation is gone only for 501; Bob (502) still has it, so deleting removes it
        // for one side only.
        assertTrue(get("users/502/conversations").contains(id));
    }

    @Test
    public void emptyInboxThenTheAdsMakeOfferSendsTheAmountToThePosterAndOpensTheChat() throws Exception {
        // No conversation was created in this test, so 502's inbox is empty.
        UserAccountManager.getInstance().logIn("502", "token");
        Activity inbox = open(MessageBoxActivity.class, new Intent(home, MessageBoxActivity.class));
        settleUntil(() -> inbox.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, inbox.findViewById(R.id.my_recycler_view).getVisibility());
        EditText box = home.findViewById(R.id.home_search_edittext);
        box.setText("sofa");
        ((HomeActivity) home).onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        StartApp.settle(200);
        Activity results = open(shadowOf(home).getNextStartedActivity());
        RecyclerView recycler = results.findViewById(R.id.ad_list_recycler);
        // Before measure and layout the recycler has no view holders; measuring with 0 (an
        // unspecified spec) and laying it out 1080 by 5000 creates the one for position 0.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 5000);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity details = open(shadowOf(results).getNextStartedActivity());
        View bar = details.findViewById(R.id.ad_details_quick_offer_button_bar);
        settleUntil(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, details.findViewById(R.id.ad_details_contact_button_bar).getVisibility());
        assertEquals("$", text(bar, R.id.make_offer_currency_symbol));
        bar.findViewById(R.id.make_offer_container).performClick();
        Activity offer = open(shadowOf(details).getNextStartedActivity());
        assertEquals("Offer for Grey fabric sofa", title(offer));
        assertTrue(((TextView) offer.findViewById(R.id.asking_for_text)).getText().toString().startsWith("Asking for"));

        // The amount is still empty, so this click must not send: the button stays enabled and no
        // activity is started.
        offer.findViewById(R.id.make_offer_button).performClick();
        StartApp.settle(500);
        assertTrue(offer.findViewById(R.id.make_offer_button).isEnabled());
        assertNull(shadowOf(offer).getNextStartedActivity());

        ((EditText) offer.findViewById(R.id.make_offer_edit_text)).setText("1200");
        offer.findViewById(R.id.make_offer_button).performClick();
        settleUntil(offer::isFinishing);
        // The amount 1200 reaches the poster (501) formatted as "$1,200", with the currency symbol
        // and a grouping comma.
        assertTrue(get("users/501/conversations").contains("I'd like to offer $1,200 for this item."));
        Intent chatIntent = shadowOf(offer).getNextStartedActivity();
        assertEquals(MessageBoxChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        Activity chat = open(MessageBoxChatActivity.class, chatIntent);
        RecyclerView messages = chat.findViewById(R.id.my_recycler_view);
        settleUntil(() -> messages.getChildCount() > 0);
        assertEquals("I'd like to offer $1,200 for this item.", text(messages.getChildAt(0), R.id.message_text));
    }

    /**
     * setup takes the activity through create, start and resume, and the 300 ms settle gives the
     * work started on resume time to run before the activity is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // the window shows: the views that listen while it does register
        controller.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        StartApp.settle(300);
        return controller.get();
    }

    /**
     * Opens the activity an intent names, for intents the app started; an unknown class fails with
     * ClassNotFoundException, and a class that is not an Activity with ClassCastException.
     */
    private Activity open(Intent intent) throws Exception {
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Settles until the condition holds, for a slow machine's server answers (at most 10 s). */
    private static void settleUntil(BooleanSupplier condition) throws Exception {
        // Up to 50 rounds of 200 ms, stopping at the first round where the condition holds.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            StartApp.settle(200);
        }
        // Checked once more after the loop, so a condition that never held fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    private static String title(Activity activity) {
        // Only for AppCompatActivity screens with a support action bar; any other activity fails
        // with a cast or null error.
        return ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String bobAsksAboutTheSofa() throws Exception {
        // Returns the new conversation's id, which the deletion test looks for in each user's
        // server list.
        return MessageBoxTest.bobAsksAboutTheSofa(server);
    }

    /**
     * Wraps the checked exception so the call can run inside BooleanSupplier lambdas, which cannot
     * throw checked exceptions.
     */
    private String get(String path) {
        try {
            return MessageBoxTest.request(server, "GET", path, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
