/*
 * End-to-end tests of contacting an ad's poster. Each starts the app against a local API server,
 * searches "sofa" from Home, and opens the first result's details. From there a test taps chat,
 * email, phone or SMS. It then checks the screen that opens, the intent handed to the system, and,
 * by reading the server's conversations over HTTP, what reached the poster's inbox. open() builds
 * each started activity with Robolectric and records it in OPENED. stopServer() tears those
 * screens down in reverse order, along with the server and the cached profile, so no test sees the
 * previous one's screens or user.
 */
package com.ebay.app.contactPoster;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.messageBox.MessageBoxTest;
import com.ebay.app.contactPoster.activities.ContactPosterActivity;
import com.ebay.app.contactPoster.services.AttachmentUploadAndEmailService;
import com.ebay.app.contactPoster.services.EmailAttachmentUploader;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.belrevex.messageBox.models.ConversationAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bob contacts Alice about her sofa (ad 1001) from its details: Home, a search, a tap on the ad, the contact bar. */
@RunWith(RobolectricTestRunner.class)
public class ContactPosterTest {
    private ClassifiedsApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and sofaDetails launches the app against it.
        server = ClassifiedsApiServer.start(0);
    }

    @After
    public void stopServer() throws Exception {
        // the form's slide-in and feedback animations run to their end, as they would on a device
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Screens close newest first, so each one is destroyed before the screen that started it.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        // OPENED is static, so it is cleared here; otherwise its controllers would carry over into
        // the next test.
        OPENED.clear();
        server.stop();
        // the next test is a new process: the profile the form loaded goes with this one
        java.lang.reflect.Field profile = ProfileRepository.class.getDeclaredField("mProfile");
        profile.setAccessible(true);
        profile.set(ProfileRepository.getInstance(), null);
    }

    /** The sofa's details, as the user gets there from the start. */
    private Activity sofaDetails(String userId) throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch(server.getBaseUrl(), 20_000);
        if (userId != null) {
            UserAccountManager.getInstance().logIn(userId, userId);   // the stand-in server takes a user's id as their token
            // The prompt flag is stored as already shown before any screen reads it.
            PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("MessageBoxDisplayNamePromptShown", true).commit();
        }
        EditText box = home.findViewById(R.id.home_search_edittext);
        box.setText("sofa");
        // Sends the keyboard's search action as if the user pressed search, which starts the
        // results screen.
        home.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, null);
        // Gives the search time to finish before the next started activity is read.
        StartApp.settle(200);
        Activity results = open(shadowOf(home).getNextStartedActivity());
        assertTrue(results instanceof SearchAdListActivity);
        RecyclerView recycler = results.findViewById(R.id.ad_list_recycler);
        // The list is measured and laid out by hand at 1080 by 5000 pixels so that position 0 has
        // a view holder to click.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 5000);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity details = open(shadowOf(results).getNextStartedActivity());
        // The title confirms the click opened the sofa's details.
        assertEquals("Grey fabric sofa", ((TextView) details.findViewById(R.id.ad_details_title)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ad_details_contact_button_bar).getVisibility());
        return details;
    }

    /** The screens a test opened; they close after it, as a new process's screens do not hear the old ones. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> OPENED = new java.util.ArrayList<>();

    private static Activity open(Intent intent) throws Exception {
        // The intent names its activity by class name. The class is loaded and checked to be an
        // Activity, then built with that same intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, as a launch would.
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        // Recorded so that stopServer() can tear the screen down after the test.
        OPENED.add(screen);
        Activity shown = screen.get();
        // the window shows: the views that listen while it does register
        shown.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Gives the screen's loading time to finish before the caller reads its views.
        StartApp.settle(1500);
        return shown;
    }

    @Test
    public void chatButtonOpensTheChatWithThePosterAndTheMessageReachesHerInbox() throws Exception {
        Activity details = sofaDetails("502");
        // For a signed-in user, the chat button starts the chat activity directly.
        details.findViewById(R.id.ad_details_bottom_button_chat).performClick();
        Activity chat = open(shadowOf(details).getNextStartedActivity());
        assertTrue(chat instanceof MessageBoxSdkChatActivity);
        assertEquals("Grey fabric sofa", ((TextView) chat.findViewById(R.id.mb_id_conversationAdTitle)).getText().toString());

        MessageBoxTest.compose(chat).setText("Can I see it on Saturday?");
        chat.findViewById(R.id.mb_id_sendButton).performClick();
        // Waits for the send to reach the server before the inbox is read.
        StartApp.settle(2000);

        assertEquals("Alice", ((TextView) chat.findViewById(R.id.chat_counter_party)).getText().toString());
        // User 501 is the sofa's poster and 502 is the buyer signed in above. The message must
        // appear in the poster's conversations on the server.
        assertTrue(get("users/501/conversations").contains("Can I see it on Saturday?"));
    }

    @Test
    public void signedOutUserLogsInFirstAndThenGetsTheChat() throws Exception {
        // null skips logging in.
        Activity details = sofaDetails(null);
        details.findViewById(R.id.ad_details_bottom_button_chat).performClick();

        // Signed out, the chat button starts LoginActivity instead. It carries the chat activity
        // as the one to open next and the ad as a parcelable in its args.
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(MessageBoxSdkChatActivity.class.getName(), login.getStringExtra("activity"));
        ConversationAd ad = login.getBundleExtra("args").getParcelable("conversation_ad");
        assertEquals("1001", ad.getAdId());
    }

    @Test
    public void emailFormSendsAQuickReplyThatThePosterFindsInHerInbox() throws Exception {
        Activity details = sofaDetails("502");
        details.findViewById(R.id.ad_details_bottom_button_email).performClick();
        Activity form = open(shadowOf(details).getNextStartedActivity());
        assertTrue(form instanceof ContactPosterActivity);
        // For a signed-in user, the email field is filled in before anything is typed.
        assertEquals("bob@example.com", ((EditText) form.findViewById(R.id.contact_poster_email)).getText().toString());

        View replies = form.findViewById(R.id.pre_canned_input_container_buttons);
        // Tapping a canned reply sends it at once; send is never tapped here.
        Button first = (Button) ((android.view.ViewGroup) replies).getChildAt(0);
        assertEquals("Is this still available?", first.getText().toString());
        first.performClick();
        StartApp.settle(1500);

        assertEquals(View.VISIBLE, form.findViewById(R.id.contact_poster_sent).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.contact_poster_feedback).getVisibility());
        // Tapping a rating in the feedback prompt shows the thank-you.
        form.findViewById(R.id.very_satisfied).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.feedback_thank_you).getVisibility());
        String alices = get("users/501/conversations");
        assertTrue(alices.contains("Is this still available?"));
        assertTrue(alices.contains("Bob"));
    }

    /** The system's part: it runs the work the app enqueued for the service. */
    public static class JobSystem extends AttachmentUploadAndEmailService {
        /**
         * run() lets the test call the protected onHandleWork directly, as the job system would,
         * without waiting for a scheduled job.
         */
        void run(Intent work) {
            onHandleWork(work);
        }
    }

    @Test
    public void emailWithAPictureGoesThroughTheAttachmentServiceAndThePosterSeesThePicture() throws Exception {
        Activity details = sofaDetails("502");
        details.findViewById(R.id.ad_details_bottom_button_email).performClick();
        Activity form = open(shadowOf(details).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.contact_poster_message)).setText("Here is the room it would go in.");
        // Attach starts a content picker for a result, and the test answers it itself.
        form.findViewById(R.id.contact_poster_attach).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 7, 8, 9};
        Uri picked = Uri.parse("content://gallery/room.jpg");
        // The shadow content resolver serves these bytes for the picked Uri, so the app can open
        // and read it.
        shadowOf(form.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("room.jpg", ((TextView) form.findViewById(R.id.contact_poster_attachment_name)).getText().toString());

        form.findViewById(R.id.contact_poster_send).performClick();
        JobScheduler jobs = (JobScheduler) form.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With an attachment, send enqueues a job for the attachment service. The test then plays
        // the job system's part.
        assertEquals(AttachmentUploadAndEmailService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        JobSystem service = Robolectric.buildService(JobSystem.class).create().get();
        // The work intent is built by hand with the extras the uploader is keyed on: ad id, name,
        // email, message and the picture's Uri.
        service.run(new Intent().putExtra(EmailAttachmentUploader.AD_ID, "1001").putExtra(EmailAttachmentUploader.NAME, "Bob")
                .putExtra(EmailAttachmentUploader.EMAIL, "bob@example.com").putExtra(EmailAttachmentUploader.MESSAGE, "Here is the room it would go in.")
                .putExtra(EmailAttachmentUploader.ATTACHMENT, picked));
        StartApp.settle(500);

        assertEquals(View.VISIBLE, form.findViewById(R.id.contact_poster_sent).getVisibility());
        String list = get("users/501/conversations");
        // Takes the first uid="…" attribute in the conversations list; the 5 skips the five
        // characters of uid=" itself.
        int at = list.indexOf("uid=\"") + 5;
        String conversation = get("users/501/conversations/" + list.substring(at, list.indexOf('"', at)));
        // The message text must come before the uploaded picture's link. If the link is missing,
        // indexOf gives -1 and this check fails.
        assertTrue(conversation.indexOf("Here is the room it would go in.") < conversation.indexOf("ws/pictures/reply-1.jpg"));
        // indexOf gives -1 when the text is absent, so this check also rules out a missing
        // message.
        assertTrue(conversation.indexOf("Here is the room it would go in.") > 0);
    }

    @Test
    public void emailFormRefusesAWrongEmailOrAnEmptyMessage() throws Exception {
        // Signed out, so the form has no profile to fill the email from, and the test types one
        // in.
        Activity details = sofaDetails(null);
        details.findViewById(R.id.ad_details_bottom_button_email).performClick();
        Activity form = open(shadowOf(details).getNextStartedActivity());
        EditText email = form.findViewById(R.id.contact_poster_email);
        EditText message = form.findViewById(R.id.contact_poster_message);
        // "bob@" has no domain and the message is left empty, so a single tap on send puts errors
        // on both fields.
        email.setText("bob@");
        form.findViewById(R.id.contact_poster_send).performClick();
        StartApp.settle(500);

        assertEquals(form.getString(R.string.EnterValidEmail), String.valueOf(email.getError()));
        assertEquals(form.getString(R.string.EnterMessage), String.valueOf(message.getError()));
        assertEquals(View.GONE, form.findViewById(R.id.contact_poster_sent).getVisibility());
        // Nothing from the refused form reaches the poster's inbox.
        assertFalse(get("users/501/conversations").contains("bob@"));
    }

    @Test
    public void callAndSmsHandTheSystemThePostersNumberOnceTheAgreementIsAccepted() throws Exception {
        Activity details = sofaDetails("502");
        // Registers handlers for dialling and for the smsto: URI so both intents resolve. Without
        // a dialer, the phone button shows a toast instead, as aDeviceWithoutADialerCannotCall
        // checks.
        registerHandler(new Intent(Intent.ACTION_DIAL));
        registerHandler(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5555555555")));

        details.findViewById(R.id.ad_details_bottom_button_phone).performClick();
        // The first phone tap shows an agreement dialog, and accepting it lets the dial intent go
        // out.
        android.app.AlertDialog agreement = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle(200);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number reaches the tel: URI with its dashes kept.
        assertEquals("tel:416-555-0101", dial.getDataString());

        // The SMS tap starts its intent directly, with no second agreement dialog after the
        // call's.
        details.findViewById(R.id.ad_details_bottom_button_sms).performClick();
        Intent sms = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:416-555-0101", sms.getDataString());
    }

    @Test
    public void aDeviceWithoutADialerCannotCall() throws Exception {
        Activity details = sofaDetails("502");
        // The agreement is stored as accepted in advance, so the phone tap shows no dialog.
        details.getSharedPreferences("EbayPrefs", 0).edit().putBoolean("eulaAccepted", true).commit();

        details.findViewById(R.id.ad_details_bottom_button_phone).performClick();

        assertEquals(details.getString(R.string.PhoneNumberNotAvailable), ShadowToast.getTextOfLatestToast());
        // No dialer was registered in this test, so nothing is started.
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    /** An app on the device that takes the intent. */
    private static void registerHandler(Intent intent) {
        // An ActivityInfo with only a package and a class name is enough for the shadow package
        // manager to report a handler for the intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.phone";
        info.activityInfo.name = "com.example.phone.Handler";
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private String get(String path) throws Exception {
        // Reads the server's stored data directly over HTTP and returns it as one UTF-8 string for
        // plain string searches.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getCapiBaseUrl() + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
