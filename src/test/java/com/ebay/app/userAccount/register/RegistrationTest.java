/*
 * Drives registration under Robolectric against a local ClassifiedsApiServer, with each test
 * starting on the registration form. The form is reached the way a user gets there: from the start
 * screen through the My Ads drawer item, its sign-in button and the login screen's register
 * choice. Tests then fill the form, watch the password strip colour follow the typed password,
 * attach a photo from the gallery or the camera, submit, and check what the server recorded or
 * sent back. Each test gets its own server, started before it and stopped after it, so accounts
 * and sent emails carry over only within one test.
 */
package com.ebay.app.userAccount.register;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.R;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.common.activities.DeepLinkTest;
import com.ebay.app.common.activities.NavigationDrawerTest;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.register.activate.ActivationActivity;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register from the login screen: the form with its live password rules and photo, the server's account, its errors. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * Started before each test and stopped after it; the app is launched against its base URL, and
     * its CAPI base URL and sent emails are read back to check what registration did on the
     * server.
     */
    private ClassifiedsApiServer server;
    private Activity registration;

    @Before
    public void startOnTheForm() throws Exception {
        server = ClassifiedsApiServer.start(0);
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        Activity myAds = Robolectric.buildActivity(MyAdsActivity.class, NavigationDrawerTest.tapDrawerItem(home, "My Ads")).setup().get();
        myAds.findViewById(R.id.signInButton).performClick();
        // Robolectric starts no activity on a tap; it only records the intent. Each screen is
        // therefore built by hand from getNextStartedActivity, and setup() takes it through
        // create, start and resume.
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(myAds).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.login_choice_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Fails in setup if the register choice opens anything else, so a broken path to the form
        // stops every test here rather than later on a missing view.
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        registration = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setText fires the fields' text watchers just as typing does, which is what the password
     * strip checks in the first test depend on.
     */
    private void fillIn(String email, String password, String name) {
        ((EditText) registration.findViewById(R.id.registration_email)).setText(email);
        ((EditText) registration.findViewById(R.id.registration_password)).setText(password);
        ((EditText) registration.findViewById(R.id.registration_name)).setText(name);
    }

    /**
     * The cast holds only while the strip's background is a plain ColorDrawable; a shape or
     * state-list background would throw ClassCastException here.
     */
    private int stripColor() {
        return ((ColorDrawable) registration.findViewById(R.id.password_requirement_indicator_strip).getBackground()).getColor();
    }

    @Test
    public void newUserWithAPhotoIsRegisteredAndAskedToCheckTheirEmail() throws Exception {
        fillIn("dave@example.com", "secret", "Dave");
        // "secret" has no capital, digit or symbol and is expected to leave the strip weak;
        // "Secret-456" adds all three and is expected to turn it green.
        assertEquals(ContextCompat.getColor(registration, R.color.password_weak), stripColor());
        ((EditText) registration.findViewById(R.id.registration_password)).setText("Secret-456");
        assertEquals(ContextCompat.getColor(registration, R.color.elnelix_green), stripColor());

        // Granted before the tap, so the photo tap runs with the permission already held and the
        // latest dialog is the photo-source chooser.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        registration.findViewById(R.id.registration_photo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.gallery_source).performClick();
        Intent picker = shadowOf(registration).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The picker result is handed back as a content URI, as a gallery would return it; settle
        // lets the posted work run before the field is read.
        shadowOf(registration).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        StartApp.settle(100);
        assertEquals(photo.toString(), ((TextView) registration.findViewById(R.id.registration_photo)).getText().toString());

        registration.findViewById(R.id.registration_register).performClick();
        StartApp.settle(1000);

        // settle(1000) above gives the register call time to finish. The confirmation must name
        // the address, and the profile lookup answering 200 shows that the account exists on the
        // server, not just on screen.
        assertTrue(((TextView) registration.findViewById(R.id.registration_email_sent_text)).getText().toString().contains("dave@example.com"));
        HttpURLConnection profile = (HttpURLConnection) new URL(server.getCapiBaseUrl() + "users/dave@example.com/profile").openConnection();
        assertEquals(200, profile.getResponseCode());
    }

    @Test
    public void cameraIsHandedAUriItMayWriteTheProfilePhotoTo() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Both permissions are held, so choosing the camera goes straight to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        // The shadow package manager knows no camera; without this activity and its IMAGE_CAPTURE
        // filter, nothing would resolve the capture intent.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        registration.findViewById(R.id.registration_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_source).performClick();
        Intent capture = shadowOf(registration).getNextStartedActivityForResult().intent;
        assertEquals("content", capture.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getScheme());   // Android 7+ refuses a file URI
    }

    @Test
    public void emailedLinkActivatesTheAccountOnceAndLeadsToTheLogin() throws Exception {
        fillIn("erin@example.com", "Secret-456", "Erin");
        registration.findViewById(R.id.registration_register).performClick();
        StartApp.settle(1000);
        String email = server.sentEmails("erin@example.com").get(0);
        String link = email.substring(email.indexOf("https://"));

        Activity activation = DeepLinkTest.deliver(link);
        // The activity's toString is the failure message, so a link that opens some other screen
        // names that screen.
        assertTrue(activation.toString(), activation instanceof ActivationActivity);
        assertEquals("Your account is active. Log in to start.", ((TextView) activation.findViewById(R.id.activation_message)).getText().toString());
        activation.findViewById(R.id.activation_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activation).getNextStartedActivity().getComponent().getClassName());

        // The same link delivered a second time must be refused, which shows a link activates an
        // account once only.
        Activity used = DeepLinkTest.deliver(link);
        assertEquals("This activation link is not valid.", ((TextView) used.findViewById(R.id.activation_message)).getText().toString());
        // On a used link the login button is hidden as well as the message changed.
        assertFalse(used.findViewById(R.id.activation_login).isShown());
    }

    @Test
    public void emailInUseShowsTheServersErrorOnTheForm() throws Exception {
        fillIn("alice@example.com", "Secret-456", "Alice");
        registration.findViewById(R.id.registration_register).performClick();
        StartApp.settle(1000);

        TextView error = registration.findViewById(R.id.registration_error);
        assertTrue(error.isShown());
        assertEquals("An account with this email address already exists.", error.getText().toString());
    }
}
