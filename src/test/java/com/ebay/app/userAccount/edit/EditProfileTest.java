/*
 * Follows a display-name change from the login to the server and back, against a stub server that
 * is started before each test and stopped after it. The test logs in through the form, opens My
 * Ads from the home screen's drawer, opens My Ads' own drawer from the toolbar and taps the
 * edit-profile button. It then builds the profile editor from the intent My Ads started. After a
 * new name is saved, the test reads the user's profile straight from the server over HTTP,
 * rebuilds the editor from the same intent and brings My Ads back to the front. Each step that
 * waits on the server is followed by StartApp.settle before the views are read.
 */
package com.ebay.app.userAccount.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import com.ebay.app.R;
import com.ebay.app.common.activities.NavigationDrawerTest;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity;
import com.ebay.app.userAccount.login.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Ads (the drawer's button, the header's display name) opens the signed-in user's profile; a saved name is the server's, and shows on reload and in My Ads. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * One server per test, set in startServer and stopped in stopServer.
     */
    private ClassifiedsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void savedNameIsTheServersAndShowsOnReloadAndInMyAds() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        Bundle args = new Bundle();
        // These are the same args the other login tests pass when they fill in the form without
        // first tapping a login choice.
        args.putBoolean("userLoginOnly", true);
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent(home, LoginActivity.class).putExtra("args", args)).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("alice@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("Secret-123");
        login.findViewById(R.id.login_button).performClick();
        StartApp.settle(1000);

        // The controller is kept, not just the activity, so that My Ads' lifecycle can be driven
        // again after the profile is saved.
        ActivityController<MyAdsActivity> myAdsScreen = Robolectric.buildActivity(MyAdsActivity.class, NavigationDrawerTest.tapDrawerItem(home, "My Ads")).setup();
        Activity myAds = myAdsScreen.get();
        StartApp.settle(1000);
        assertEquals("Alice", ((TextView) myAds.findViewById(R.id.user_profile_name)).getText().toString());
        Toolbar toolbar = myAds.findViewById(R.id.toolbar);
        assertNotNull("the drawer's button", toolbar.getNavigationIcon());
        // The toolbar's navigation button is an ImageButton child with no id here, so each
        // ImageButton child is clicked to reach it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The drawer must be open before its edit-profile button is clicked.
        assertTrue(NavigationDrawerTest.slide(myAds).isDrawerOpen(GravityCompat.START));
        myAds.findViewById(R.id.edit_profile_button).performClick();
        Intent edit = shadowOf(myAds).getNextStartedActivity();
        assertEquals(EditUserProfileActivity.class.getName(), edit.getComponent().getClassName());
        Activity profile = Robolectric.buildActivity(EditUserProfileActivity.class, edit).setup().get();
        StartApp.settle(1000);

        assertEquals("Alice", ((EditText) profile.findViewById(R.id.edit_profile_name)).getText().toString());
        assertEquals("alice@example.com", ((TextView) profile.findViewById(R.id.edit_profile_email)).getText().toString());
        // The name hint shows on this first load; after a save, the reload below must hide it.
        assertTrue(profile.findViewById(R.id.edit_profile_name_hint).isShown());
        assertNotNull("the placeholder", ((ImageView) profile.findViewById(R.id.user_profile_image_view_image)).getDrawable());
        ((EditText) profile.findViewById(R.id.edit_profile_name)).setText("Alice Martin");
        profile.findViewById(R.id.edit_profile_save).performClick();
        StartApp.settle(1000);

        // Reads the profile as the server now holds it; matching ">Alice Martin<" requires the new
        // name to be the whole text of an element.
        try (InputStream in = new URL(server.getCapiBaseUrl() + "users/501/profile").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(">Alice Martin<"));
        }
        // The editor is rebuilt from the same intent, so the name it shows comes from a fresh load
        // and not from the edited field.
        Activity reloaded = Robolectric.buildActivity(EditUserProfileActivity.class, edit).setup().get();
        StartApp.settle(1000);
        assertEquals("Alice Martin", ((EditText) reloaded.findViewById(R.id.edit_profile_name)).getText().toString());
        assertFalse("the name hint shows once", reloaded.findViewById(R.id.edit_profile_name_hint).isShown());
        // Pausing and stopping, then restarting, starting and resuming, brings My Ads back as it
        // would return after the profile screen; its header must then carry the saved name.
        myAdsScreen.pause().stop().restart().start().resume();   // back on My Ads
        StartApp.settle(1000);
        assertEquals("Alice Martin", ((TextView) myAds.findViewById(R.id.user_profile_name)).getText().toString());
    }
}
