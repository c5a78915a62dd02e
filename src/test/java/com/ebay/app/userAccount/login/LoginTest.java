/*
 * Drives the login screens against a stub server that each test starts and stops.
 * myAdsFromTheDrawer runs the app to its home screen and builds My Ads from the drawer's intent,
 * but does not create it. logInFromMyAds then creates My Ads, follows its sign-in prompt to the
 * login screen, picks the login choice and sends the form. The tests check the session kept by
 * UserAccountManager, the screen each login leads to, the server's error for a wrong password, and
 * that Settings' Sign out clears both the session and My Ads' header.
 */
package com.ebay.app.userAccount.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.activities.NavigationDrawerTest;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LinkedLoginActivity;
import com.ebay.app.userAccount.login.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in from My Ads' sign-in prompt: the form, the server's check of the password, My Ads with the user's ads; Settings' Sign out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ClassifiedsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home, the drawer's My Ads, its sign-in prompt, the login screen's "Log in", the form filled in and sent. */
    private Activity logInFromMyAds(ActivityController<MyAdsActivity> myAds, String email, String password) throws Exception {
        // Setup happens here, not in myAdsFromTheDrawer, so the caller holds a controller it can
        // later restart and resume.
        myAds.setup();
        myAds.get().findViewById(R.id.signInButton).performClick();
        // The login screen is built from the very intent that My Ads' sign-in prompt started.
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(myAds.get()).getNextStartedActivity()).setup().get();
        // My Ads is paused and stopped as it would be behind the login screen; tests restart it to
        // see what it shows afterwards.
        myAds.pause().stop();
        login.findViewById(R.id.login_choice_login).performClick();
        // A short wait lets the form appear after the login choice is tapped, before its fields
        // are looked up.
        StartApp.settle(100);
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // A longer wait lets the server's answer to the login arrive and be acted on before the
        // caller checks the result.
        StartApp.settle(1000);
        return login;
    }

    private ActivityController<MyAdsActivity> myAdsFromTheDrawer() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        Intent intent = NavigationDrawerTest.tapDrawerItem(home, "My Ads");
        // Only built, not set up; logInFromMyAds does the setup.
        return Robolectric.buildActivity(MyAdsActivity.class, intent);
    }

    @Test
    public void signedInUserGoesBackToMyAdsWithTheirAdsAndSignsOutInSettings() throws Exception {
        ActivityController<MyAdsActivity> myAds = myAdsFromTheDrawer();
        Activity login = logInFromMyAds(myAds, "alice@example.com", "Secret-123");

        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
        assertEquals("501", UserAccountManager.getInstance().getLoggedInUserId());
        // Returning to My Ads and waiting lets it reload its list for the now signed-in user.
        myAds.restart().start().resume();
        StartApp.settle(1500);
        AdListRecyclerViewAdapter adapter = (AdListRecyclerViewAdapter) ((RecyclerView) myAds.get().findViewById(R.id.ad_list_recycler)).getAdapter();
        List<String> titles = new ArrayList<>();
        // The list holds other items besides ads; only items that are an Ad give a title.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemAtPosition(i) instanceof Ad) {
                titles.add(((Ad) adapter.getItemAtPosition(i)).getTitle());
            }
        }
        // The collected titles are the failure message, so a miss shows what the list held.
        assertTrue(titles.toString(), titles.contains("Grey fabric sofa") && titles.contains("2015 hatchback, low mileage"));

        TextView name = myAds.get().findViewById(R.id.user_profile_name);
        assertTrue(name.isShown() && name.getText().length() > 0);
        // The Settings menu item makes My Ads start Settings, and the started intent is taken on
        // the next line.
        shadowOf(myAds.get()).clickMenuItem(R.id.action_settings);   // Settings: Sign out
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(myAds.get()).getNextStartedActivity()).setup().get();
        myAds.pause().stop();
        View signOut = settings.findViewById(R.id.settings_sign_out);
        assertTrue(signOut.isShown());
        signOut.performClick();
        // There is no settle before these checks, so sign-out must clear the session and hide the
        // button within the click itself.
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        assertFalse(signOut.isShown());
        myAds.restart().start().resume();
        assertTrue(myAds.get().findViewById(R.id.signInButton).isShown());
        // This is the header view looked up before sign-out; its current text is the failure
        // message if it is still shown.
        assertFalse(name.getText().toString(), name.isShown());   // the header names nobody
    }

    @Test
    public void wrongPasswordShowsTheServersErrorOnTheForm() throws Exception {
        // The same path as a real login, but the server refuses the password.
        Activity login = logInFromMyAds(myAdsFromTheDrawer(), "alice@example.com", "wrong");

        // A refused login keeps the login screen open.
        assertFalse(login.isFinishing());
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        TextView error = login.findViewById(R.id.login_error);
        assertTrue(error.isShown());
        // The server's message is shown word for word on the form's error view.
        assertEquals("The email or password is incorrect.", error.getText().toString());
    }

    @Test
    public void loginLinkShowsTheFormAndGoesHome() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        Bundle args = new Bundle();
        args.putBoolean("userLoginOnly", true);
        // The linked login screen, opened with the same form-only args; on success it must start
        // the home screen.
        Activity login = Robolectric.buildActivity(LinkedLoginActivity.class, new Intent(home, LinkedLoginActivity.class).putExtra("args", args)).setup().get();

        ((EditText) login.findViewById(R.id.login_email)).setText("bob@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("Secret-123");
        login.findViewById(R.id.login_button).performClick();
        StartApp.settle(1000);

        // A different account, so "502" distinguishes this login from alice's "501".
        assertEquals("502", UserAccountManager.getInstance().getLoggedInUserId());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
