/*
 * Tests how user 501 links a PayPal account from My Ads through the PayPal page served by the
 * local server, how failed links are shown, and how the account is unlinked.
 * openTutorialFromMyAds() opens My Ads from the drawer, taps the PayPal nudge and builds the
 * tutorial it starts. payPalPage() accepts the EULA, fetches the page from the browser intent,
 * submits a choice and returns the redirect's Location. returnFromPayPal() hands that link to the
 * app's link-confirmation entry point. Each result is checked both in ProfileRepository and in the
 * server's profile XML, read through get().
 */
package com.ebay.app.p2pPayments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.R;
import com.ebay.app.common.activities.DeepLinkTest;
import com.ebay.app.common.activities.NavigationDrawerTest;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.p2pPayments.activities.P2pErrorActivity;
import com.ebay.app.p2pPayments.activities.P2pLinkConfirmationActivity;
import com.ebay.app.p2pPayments.activities.P2pLinkConfirmationLaunchActivity;
import com.ebay.app.p2pPayments.activities.P2pUnlinkStartActivity;
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alice (501) links her PayPal account from My Ads, on the stand-in PayPal page, and unlinks it. */
@RunWith(RobolectricTestRunner.class)
public class PayPalLinkTest {
    private ClassifiedsApiServer server;
    private Activity home;

    @Before
    public void start() throws Exception {
        server = ClassifiedsApiServer.start(0);
        home = StartApp.launch(server.getBaseUrl(), 20_000);
        // Logs in as 501 after launch, so the My Ads nudge and every profile check concern this
        // account.
        UserAccountManager.getInstance().logIn("501", "501");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void myAdsNudgeLinksPayPalOnPayPalsPage() throws Exception {
        Activity tutorial = openTutorialFromMyAds();
        String back = payPalPage(tutorial, "agree");
        // Choosing "agree" on the page makes the server redirect to the success return link.
        assertEquals("elnelix://p2p-pay/link?result=success", back);

        Activity confirmation = returnFromPayPal(back);
        assertTrue("shown: " + confirmation, confirmation instanceof P2pLinkConfirmationActivity);
        // The success message is formatted with the app's name, so the expected text is built from
        // the same string resources.
        assertEquals(confirmation.getString(R.string.P2pLinkConfirmationSuccessPrimaryMessage, confirmation.getString(R.string.app_name)),
                text(confirmation, R.id.confirmation_primary_message));
        assertTrue(ProfileRepository.getInstance().getProfile("501").isP2pPaypalLinked());
        // The server's profile XML must also say linked, not only the profile cached in the app.
        assertTrue(get("users/501/profile").contains("<user:p2p-paypal-linked>true</user:p2p-paypal-linked>"));
        // Coming back from PayPal closes the tutorial that opened the page.
        assertTrue(tutorial.isFinishing());
        confirmation.onBackPressed();
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void cancelOnPayPalsPageGoesBackToTheTutorialUnlinked() throws Exception {
        Activity tutorial = openTutorialFromMyAds();
        String back = payPalPage(tutorial, "cancel");

        Activity next = returnFromPayPal(back);
        // Cancelling leads to a new tutorial screen, while the original tutorial instance still
        // finishes.
        assertTrue("shown: " + next, next instanceof PayPalMarketingTutorialActivity);
        assertTrue(tutorial.isFinishing());
        assertTrue(get("users/501/profile").contains("<user:p2p-paypal-linked>false</user:p2p-paypal-linked>"));
    }

    @Test
    public void failedOrTimedOutLinkShowsTheError() throws Exception {
        // These return links are built by hand with no server round trip; the error text sent in
        // the link is not what is shown, only the default failure message.
        Activity failed = returnFromPayPal("elnelix://p2p-pay/link?result=fail&error=Account%20restricted");
        assertTrue("shown: " + failed, failed instanceof P2pErrorActivity);
        assertEquals(failed.getString(R.string.P2pFailurePrimaryDefaultMessage), text(failed, R.id.primaryFailureMessage));

        Activity timedOut = returnFromPayPal("elnelix://p2p-pay/link?result=timeout");
        // A timeout result has its own primary message, distinct from the default failure.
        assertEquals(timedOut.getString(R.string.P2pFailurePrimaryTimeoutMessage), text(timedOut, R.id.primaryFailureMessage));
    }

    @Test
    public void unlinkScreenUnlinksOnConfirmAndKeepsTheLinkOnCancel() throws Exception {
        // Links 501 directly on the server as a precondition; open() does not follow redirects, so
        // the 302 itself can be checked.
        assertEquals(302, PaymentRequestTest.open(server.getBaseUrl() + "paypal/link?user=501&choice=agree").getResponseCode());
        // The unlink screen is built with no extras, relying on the logged-in user.
        Activity cancelled = Robolectric.buildActivity(P2pUnlinkStartActivity.class).setup().get();
        assertEquals(cancelled.getString(R.string.P2pUnlinkSecondaryMessage), text(cancelled, R.id.secondary_unlink_message));
        cancelled.findViewById(R.id.cancelButton).performClick();
        StartApp.settle(1000);
        assertTrue(cancelled.isFinishing());
        // Cancel closes the screen and leaves the server's profile linked.
        assertTrue(get("users/501/profile").contains("<user:p2p-paypal-linked>true</user:p2p-paypal-linked>"));

        Activity confirmed = Robolectric.buildActivity(P2pUnlinkStartActivity.class).setup().get();
        confirmed.findViewById(R.id.okButton).performClick();
        StartApp.settle(1500);
        assertTrue(confirmed.isFinishing());
        // Confirming unlinks on the server and also clears the flag in the cached profile checked
        // just below.
        assertTrue(get("users/501/profile").contains("<user:p2p-paypal-linked>false</user:p2p-paypal-linked>"));
        assertFalse(ProfileRepository.getInstance().getProfile("501").isP2pPaypalLinked());
    }

    private Activity openTutorialFromMyAds() throws Exception {
        // The drawer helper returns the intent for My Ads, which is then built so its ad list
        // loads during the settle.
        Activity myAds = Robolectric.buildActivity(MyAdsActivity.class, NavigationDrawerTest.tapDrawerItem(home, "My Ads")).setup().get();
        StartApp.settle(1500);
        // The PayPal nudge is expected as the list's first row, ahead of the user's ads.
        View nudge = ((RecyclerView) myAds.findViewById(R.id.ad_list_recycler)).getChildAt(0);
        assertEquals(myAds.getString(R.string.MyAdsPaypalNudge), text(nudge, R.id.paypal_nudge_text));
        nudge.performClick();
        // Robolectric records started activities instead of launching them, so the tutorial is
        // built by hand from the recorded intent.
        Intent next = shadowOf(myAds).getNextStartedActivity();
        assertEquals(PayPalMarketingTutorialActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PayPalMarketingTutorialActivity.class, next).setup().get();
    }

    /** Link on the tutorial (accepting the EULA), then the user's choice on the PayPal page it opens; PayPal's return link. */
    private String payPalPage(Activity tutorial, String choice) throws Exception {
        tutorial.findViewById(R.id.tutorial_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(1500);
        Intent browser = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String page = browser.getDataString();
        assertTrue(PaymentRequestTest.read(PaymentRequestTest.open(page)).contains(">Agree and link<"));
        // The page URL already carries a query string, so the choice is appended with an
        // ampersand; with redirects not followed, the return link is read from the Location
        // header.
        HttpURLConnection answer = PaymentRequestTest.open(page + "&choice=" + choice);
        assertEquals(302, answer.getResponseCode());
        return answer.getHeaderField("Location");
    }

    private static Activity returnFromPayPal(String link) throws Exception {
        // Setting the launch activity's class explicitly builds the intent the system would
        // deliver for this link, without resolving it through the manifest.
        return DeepLinkTest.follow(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(ApplicationProvider.getApplicationContext(), P2pLinkConfirmationLaunchActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String get(String path) throws Exception {
        // Reads from the server's API base URL, which differs from getBaseUrl(), and sends no user
        // header.
        return PaymentRequestTest.read(PaymentRequestTest.open(server.getCapiBaseUrl() + path));
    }
}
