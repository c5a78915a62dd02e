package com.ebay.app.myAds.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.UserAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My Ads for a signed-in user: the server's ads of the user, and a link to edit one of them. */
@RunWith(RobolectricTestRunner.class)
public class MyAdsActivityTest {

    @Test
    public void editLinkOpensTheEditorWithTheUsersAd() throws Exception {
        ClassifiedsApiServer server = ClassifiedsApiServer.start(0);
        try {
            Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
            UserAccountManager.getInstance().logIn("501", "token");   // the session a login leaves

            Intent link = new Intent(home, MyAdsActivity.class).putExtra("args", new Bundle()).putExtra("editAdIdKey", "1001");
            Activity myAds = Robolectric.buildActivity(MyAdsActivity.class, link).setup().get();
            StartApp.settle(1500);

            Intent edit = shadowOf(myAds).getNextStartedActivity();
            assertEquals(EditAdActivity.class.getName(), edit.getComponent().getClassName());
            Activity editor = Robolectric.buildActivity(EditAdActivity.class, edit).setup().get();
            assertEquals("Grey fabric sofa", ((TextView) editor.findViewById(R.id.post_ad_title)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
