/*
 * Checks two paths for a signed-in user, under Robolectric. In the first, the session is set
 * straight in UserAccountManager and the login screen is built; it must finish at once and start
 * the activity named in its "activity" extra. In the second, a stub server is started and the app
 * is run to its settled screen with StartApp.launch. The test then signs in and opens My Ads with
 * an edit link. After a wait, My Ads must have started the ad editor, and the editor's title field
 * must show the ad's title.
 */
package com.ebay.app.userAccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.R;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.login.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user: My Ads' link to edit one of the user's ads, and the login screen passing on. */
@RunWith(RobolectricTestRunner.class)
public class SignedInUserTest {

    @Test
    public void loginScreenOpensItsTargetAtOnce() {
        // The session exists before the activity is created, so the login screen's setup already
        // sees a logged-in user.
        UserAccountManager.getInstance().logIn("501", "token");
        Intent login = new Intent(ApplicationProvider.getApplicationContext(), LoginActivity.class)
                .putExtra("activity", HomeActivity.class.getName());

        Activity shown = Robolectric.buildActivity(LoginActivity.class, login).setup().get();

        assertTrue(shown.isFinishing());
        // getNextStartedActivity gives the intent the screen started, and its component must be
        // the class passed in the "activity" extra.
        assertEquals(HomeActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editLinkOpensTheEditorWithTheUsersAd() throws Exception {
        ClassifiedsApiServer server = ClassifiedsApiServer.start(0);
        try {
            Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
            // The login comes after launch, so the start-up screens run signed out and only My Ads
            // sees this session.
            UserAccountManager.getInstance().logIn("501", "token");   // the session a login leaves

            // An empty "args" bundle together with "editAdIdKey" forms the link; "1001" is the ad
            // whose title is checked below.
            Intent link = new Intent(home, MyAdsActivity.class).putExtra("args", new Bundle()).putExtra("editAdIdKey", "1001");
            Activity myAds = Robolectric.buildActivity(MyAdsActivity.class, link).setup().get();
            // The started intent is read only after this wait, which lets My Ads' loads from the
            // server arrive first.
            StartApp.settle(1500);

            Intent edit = shadowOf(myAds).getNextStartedActivity();
            assertEquals(EditAdActivity.class.getName(), edit.getComponent().getClassName());
            Activity editor = Robolectric.buildActivity(EditAdActivity.class, edit).setup().get();
            assertEquals("Grey fabric sofa", ((TextView) editor.findViewById(R.id.post_ad_title)).getText().toString());
        } finally {
            // The server is stopped in finally, so it is stopped even when an assertion fails.
            server.stop();
        }
    }
}
