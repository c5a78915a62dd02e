/*
 * Runs the password-reset flow against a stub server that is started and stopped around each test.
 * The first test asks for a link on the forgot-password screen and takes the link from the email
 * the server recorded. It delivers that link to reach the reset screen, tries two entries that
 * must be rejected and one that is accepted, and then logs in with the old password and then the
 * new one. The second test opens the reset screen with a link the server does not accept and
 * follows the refusal to the forgot-password screen. loginForm, logIn and enter are the steps the
 * tests share.
 */
package com.ebay.app.userAccount.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.activities.DeepLinkTest;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.login.activities.ResetPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgot password → the emailed link → the reset form (greeting, rules, confirmation) → the next login takes the new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private ClassifiedsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A new login form is built for each attempt, so each login starts from an empty form.
     */
    private Activity loginForm(Activity home) {
        Bundle args = new Bundle();
        args.putBoolean("userLoginOnly", true);
        return Robolectric.buildActivity(LoginActivity.class, new Intent(home, LoginActivity.class).putExtra("args", args)).setup().get();
    }

    private void logIn(Activity form, String password) throws Exception {
        ((EditText) form.findViewById(R.id.login_email)).setText("alice@example.com");
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        form.findViewById(R.id.login_button).performClick();
        // The wait lets the server's answer to the login arrive before the caller checks the
        // session.
        StartApp.settle(1000);
    }

    private void enter(Activity reset, String password, String confirmation) {
        ((EditText) reset.findViewById(R.id.passwordText)).setText(password);
        ((EditText) reset.findViewById(R.id.confirmPasswordText)).setText(confirmation);
        // There is no wait here; the error checks that follow read the fields right after the
        // click, so rejected entries are flagged without waiting on the server.
        reset.findViewById(R.id.resetPasswordButton).performClick();
    }

    @Test
    public void emailedLinkSetsTheNewPasswordForTheNextLogin() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        Activity login = loginForm(home);
        login.findViewById(R.id.login_forgot_password).performClick();
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) forgot.findViewById(R.id.forgot_password_email)).setText("alice@example.com");
        forgot.findViewById(R.id.forgot_password_send).performClick();
        // The wait lets the server's answer arrive before the confirmation message is read.
        StartApp.settle(1000);
        assertEquals("We sent a link to alice@example.com.", ((TextView) forgot.findViewById(R.id.forgot_password_message)).getText().toString());

        // The emails the server recorded for this address; the link runs from the first "http" in
        // the first email to the end of its text.
        List<String> emails = server.sentEmails("alice@example.com");
        String link = emails.get(0).substring(emails.get(0).indexOf("http"));
        // The screen the link leads to must be the reset screen; its toString is the failure
        // message.
        Activity reset = DeepLinkTest.deliver(link);
        assertTrue(reset.toString(), reset instanceof ResetPasswordActivity);
        assertEquals("Hi Alice,", ((TextView) reset.findViewById(R.id.greeting)).getText().toString());

        // "short" breaks the password rules, so the error is set on the password field.
        enter(reset, "short", "short");
        assertEquals("The password does not meet all the rules.", ((EditText) reset.findViewById(R.id.passwordText)).getError().toString());
        // The two entries differ only in their last character, so the mismatch error is set on the
        // confirmation field.
        enter(reset, "Newpass-789", "Newpass-780");
        assertEquals("The passwords do not match.", ((EditText) reset.findViewById(R.id.confirmPasswordText)).getError().toString());
        enter(reset, "Newpass-789", "Newpass-789");
        // Only this matching pair reaches the server; the wait lets the confirmation dialog
        // appear.
        StartApp.settle(1000);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your password was changed. Log in with your new password.", shadowOf(done).getMessage().toString());
        // Confirming the dialog leads to the home screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle(100);
        assertEquals(HomeActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        // After the change, the old password must not sign in and the new one must.
        logIn(loginForm(home), "Secret-123");
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        logIn(loginForm(home), "Newpass-789");
        assertTrue(UserAccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void linkTheServerRefusesLeadsToAskingForANewOne() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        // The token "made-up" and the signature "none" make a link the server refuses.
        Uri forged = Uri.parse(server.getBaseUrl() + "resetpassword?userId=501&token=made-up&signature=none");
        // Built straight from an ACTION_VIEW intent, so no deep-link routing takes part.
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class, new Intent(Intent.ACTION_VIEW, forged)).setup().get();
        StartApp.settle(1000);

        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This password reset link is not valid.", shadowOf(refused).getMessage().toString());
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle(100);
        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        // The forgot-password screen opened after a refusal explains why a new link is needed.
        assertEquals("This link is not valid any more. Ask for a new one.", ((TextView) forgot.findViewById(R.id.forgot_password_message)).getText().toString());
    }
}
