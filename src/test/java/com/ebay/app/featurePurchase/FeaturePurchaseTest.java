/*
 * Drives the paid-feature screens end to end under Robolectric, against a local
 * ClassifiedsApiServer and a PayFlowServer. Each test launches the app, signs in user 501, opens
 * My Ads and clicks through cards, checkout, card and billing forms, promo codes, the performance
 * sheet and the ad menu. Every screen opens through open, so stopServers can tear it down.
 * StartApp.settle follows clicks so server replies land first. Results are checked on screen and
 * in the ad XML that adXml reads from the server. Payments decline until setApproving(true), which
 * stopServers resets.
 */
package com.ebay.app.featurePurchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.featurePurchase.activities.FeaturePurchaseActivity;
import com.ebay.app.featurePurchase.views.PurchasableFeatureListView;
import com.ebay.app.featurePurchase.views.PurchasableFeatureView;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.stubserver.PayFlowServer;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paid features from My Ads, by a signed-in user with ads on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
@ConscryptMode(ConscryptMode.Mode.OFF)   // the JDK's TLS, for the PayFlow stand-in and its client
public class FeaturePurchaseTest {
    /**
     * Started on a free port (0) before every test and stopped after it, so ads that one test
     * changes don't carry into the next.
     */
    private ClassifiedsApiServer server;
    private PayFlowServer payFlow;

    @Before
    public void startServers() throws Exception {
        server = ClassifiedsApiServer.start(0);
        payFlow = new PayFlowServer();
        // Set up before any screen opens, so it is already in place when a purchase sends its
        // payment.
        payFlow.useAsHttpsProxy();
    }

    /** The screens a test opened: closed after it, so that none still hears the next test's events. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * setup walks the activity through its whole startup; the controller is recorded so
     * stopServers can close the screen afterwards.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void stopServers() throws Exception {
        // The GONE dispatch undoes the VISIBLE that some tests dispatch by hand, before the
        // controller takes the activity down through pause, stop and destroy.
        for (ActivityController<? extends Activity> controller : opened) {
            controller.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
            controller.pause().stop().destroy();
        }
        // The list is static and outlives each test instance, so it has to be emptied here.
        opened.clear();
        // Approval is static state on PayFlowServer; resetting it means the next test again starts
        // with declines.
        PayFlowServer.setApproving(false);
        payFlow.close();
        server.stop();
    }

    /** The screen the activity started, opened as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks that the activity started the expected class; getNextStartedActivity also takes
        // that intent off Robolectric's queue, so a later call sees the next one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T started = open(type, intent);
        // The new screen gets the same 1500 settle as a click, so its loads finish before the
        // caller looks at it.
        StartApp.settle(1500);
        return started;
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Public and static so other test classes can drive screens the same way; the settle after
     * each click lets server replies land before the next assertion.
     */
    public static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        StartApp.settle(1500);
    }

    /** The start, a user signed in (the session a login leaves), then My Ads as the drawer opens it. */
    private MyAdsActivity openMyAds() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        // The sign-in goes straight to the account manager, without the login screen, so that My
        // Ads then lists user 501's ads from the server.
        UserAccountManager.getInstance().logIn("501", "token");
        Intent intent = new Intent(home, MyAdsActivity.class).putExtra("args", new Bundle());
        MyAdsActivity myAds = open(MyAdsActivity.class, intent);
        StartApp.settle(2000);
        return myAds;
    }

    static View cardOf(Activity activity, String title) {
        // Only the cards the RecyclerView has laid out are searched, so a card must fit on screen;
        // the tall h2000dp configuration of the class gives it room.
        RecyclerView list = activity.findViewById(R.id.ad_list_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView titleView = card.findViewById(R.id.ad_list_card_title);
            // Rows without a title view are skipped, and the first exact match wins.
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card " + title);
    }

    static PurchasableFeatureView featureRow(View card, String name) {
        PurchasableFeatureListView features = card.findViewById(R.id.purchasable_feature_list);
        for (int i = 0; i < features.getFeatureGroupCount(); i++) {
            PurchasableFeatureView row = features.getFeatureView(i);
            // Matching is by prefix because a row's name can gain a suffix, such as "
            // (purchased):"; if one name prefixes another, the first such row wins.
            if (((TextView) row.findViewById(R.id.feature_name)).getText().toString().startsWith(name)) {
                return row;
            }
        }
        throw new AssertionError("no feature " + name);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void myAdsOffersEachAdItsCategorysFeaturesAndTheCheckoutBarTotalsTheChoice() throws Exception {
        MyAdsActivity myAds = openMyAds();

        View sofa = cardOf(myAds, "Grey fabric sofa");
        View car = cardOf(myAds, "2015 hatchback, low mileage");
        // The same Bump Up is priced per ad: $4.99 on the sofa and $9.99 on the car.
        assertEquals("$4.99", text(featureRow(sofa, "Bump Up"), R.id.feature_price));
        assertEquals("$9.99", text(featureRow(car, "Bump Up"), R.id.feature_price));
        assertEquals("From $2.99", text(featureRow(sofa, "Urgent"), R.id.feature_price));

        featureRow(sofa, "Bump Up").performClick();
        featureRow(car, "Highlight").performClick();
        StartApp.settle(300);

        Button checkout = myAds.findViewById(R.id.place_order);
        // The count and the sum cover both ads: $11.98 less the sofa's $4.99 Bump Up leaves $6.99
        // for the car's Highlight.
        assertEquals("Check out(2): $11.98", checkout.getText().toString());

        // Cancel clears every pick, and the button text goes back to a plain "Check out".
        myAds.findViewById(R.id.cancel).performClick();
        StartApp.settle(300);
        assertEquals("Check out", checkout.getText().toString());
    }

    @Test
    public void checkoutReviewsTheOrderTakesCardAndAddressAndPaysThroughPayFlow() throws Exception {
        MyAdsActivity myAds = openMyAds();
        featureRow(cardOf(myAds, "Grey fabric sofa"), "Bump Up").performClick();
        click(myAds, R.id.place_order);

        FeaturePurchaseActivity purchase = next(myAds, FeaturePurchaseActivity.class);
        // The review's first order line is the single chosen feature with its price.
        assertEquals("Bump Up: $4.99", ((TextView) ((ViewGroup) purchase.findViewById(R.id.order_items)).getChildAt(0)).getText().toString());
        assertEquals("Add payment info", text(purchase.getWindow().getDecorView(), R.id.bottom_button));

        click(purchase, R.id.bottom_button);
        View decor = purchase.getWindow().getDecorView();
        type(decor, R.id.card_holders_name, "Alice");
        // A number, an expiry with month 13 and a two-digit code that the form rejects; each field
        // then shows its own error.
        type(decor, R.id.card_number, "4111111111111112");
        type(decor, R.id.expiration_date, "13/30");
        type(decor, R.id.security_code, "12");
        click(purchase, R.id.add_credit_card_done);
        assertEquals("Enter a valid card number", ((TextView) purchase.findViewById(R.id.card_number)).getError().toString());
        assertEquals("Enter a valid expiry date", ((TextView) purchase.findViewById(R.id.expiration_date)).getError().toString());
        assertEquals("Enter the 3 or 4 digit code", ((TextView) purchase.findViewById(R.id.security_code)).getError().toString());
        // A number written with spaces is accepted.
        type(decor, R.id.card_number, "4111 1111 1111 1111");
        type(decor, R.id.expiration_date, "12/30");
        type(decor, R.id.security_code, "123");
        click(purchase, R.id.add_credit_card_done);

        // no billing address held: the form follows the card
        type(decor, R.id.billing_address_line1, "1 King St W");
        type(decor, R.id.billing_city, "Toronto");
        // A postal code of five digits is refused with "Invalid"; the letter-digit form typed
        // after it passes.
        type(decor, R.id.billing_postal_code, "12345");
        ((android.widget.Spinner) purchase.findViewById(R.id.billing_province)).setSelection(8);   // ON
        click(purchase, R.id.billing_submit);
        assertEquals("Invalid", ((TextView) purchase.findViewById(R.id.billing_postal_code)).getError().toString());
        type(decor, R.id.billing_postal_code, "M5H 1A1");
        click(purchase, R.id.billing_submit);

        // the server's review: 13 % HST of Ontario on $4.99
        assertEquals("HST: $0.65", ((TextView) ((ViewGroup) purchase.findViewById(R.id.order_tax_lines)).getChildAt(0)).getText().toString());
        // 13 % of 4.99 is 0.6487, shown as $0.65; adding the $4.99 gives the $5.64 that both the
        // total and the button show.
        assertEquals("Total: $5.64", text(decor, R.id.order_total));
        assertEquals("Place order: $5.64", text(decor, R.id.bottom_button));

        click(purchase, R.id.bottom_button);   // PayFlow's stand-in declines
        assertEquals("Your payment did not go through: Declined", text(decor, R.id.order_error));
        assertTrue(purchase.findViewById(R.id.order_error).isShown());
        // After a decline, the server's copy of the ad has no Bump Up.
        assertFalse(adXml("1001").contains("AD_BUMP_UP"));

        // Once approval is on, the same Place order button is pressed again without entering the
        // card a second time.
        PayFlowServer.setApproving(true);
        click(purchase, R.id.bottom_button);
        assertTrue(adXml("1001").contains("feature-active name=\"AD_BUMP_UP\""));
        // The completion dialog is found by its orderComplete tag; its positive button leads back
        // to My Ads.
        androidx.fragment.app.DialogFragment done = (androidx.fragment.app.DialogFragment)
                purchase.getSupportFragmentManager().findFragmentByTag("orderComplete");
        ((androidx.appcompat.app.AlertDialog) done.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle(500);

        MyAdsActivity back = next(purchase, MyAdsActivity.class);
        StartApp.settle(1500);
        // Back on My Ads, the sofa's Bump Up row now reads as purchased.
        assertEquals("Bump Up (purchased):", text(featureRow(cardOf(back, "Grey fabric sofa"), "Bump Up"), R.id.feature_name));
    }

    /** The card (a valid one) and an Ontario billing address, entered as the review asks for them. */
    public static void enterCardAndAddress(Activity purchase) throws Exception {
        // Starts from the review's bottom button, which opens the card form, and enters values
        // that pass every check; other tests reuse it to get an order ready to pay.
        click(purchase, R.id.bottom_button);
        View decor = purchase.getWindow().getDecorView();
        type(decor, R.id.card_holders_name, "Alice");
        type(decor, R.id.card_number, "4111111111111111");
        type(decor, R.id.expiration_date, "12/30");
        type(decor, R.id.security_code, "123");
        click(purchase, R.id.add_credit_card_done);
        type(decor, R.id.billing_address_line1, "1 King St W");
        type(decor, R.id.billing_city, "Toronto");
        type(decor, R.id.billing_postal_code, "M5H 1A1");
        ((android.widget.Spinner) purchase.findViewById(R.id.billing_province)).setSelection(8);   // ON
        click(purchase, R.id.billing_submit);
    }

    @Test
    public void orderReviewAppliesAPromoCodeTheServerKnowsAndRefusesOneItDoesNot() throws Exception {
        MyAdsActivity myAds = openMyAds();
        featureRow(cardOf(myAds, "Grey fabric sofa"), "Bump Up").performClick();
        click(myAds, R.id.place_order);
        FeaturePurchaseActivity purchase = next(myAds, FeaturePurchaseActivity.class);
        enterCardAndAddress(purchase);
        View decor = purchase.getWindow().getDecorView();
        decor.dispatchWindowVisibilityChanged(View.VISIBLE);   // as on a device (Robolectric's window reports none)
        assertEquals("Total: $5.64", text(decor, R.id.order_total));

        // An unknown code leaves the dialog up with an error that names the code, and the total
        // does not change.
        applyPromoCode(purchase, "NOPE10");
        androidx.fragment.app.DialogFragment again = promoCodeDialog(purchase);
        assertEquals("The promo code NOPE10 is not valid.",
                ((TextView) again.getDialog().findViewById(R.id.promo_code_edit_text)).getError().toString());
        again.dismiss();
        // After the dismiss, the link for entering a code is still shown.
        assertTrue(purchase.findViewById(R.id.promo_code_link_text).isShown());
        assertEquals("Place order: $5.64", text(decor, R.id.bottom_button));

        applyPromoCode(purchase, "spring10");   // 10 % off $4.99, then 13 % HST on $4.49
        // The applied code replaces the link and is shown in lowercase, as typed.
        assertEquals("spring10", text(decor, R.id.promo_code_text));
        assertFalse(purchase.findViewById(R.id.promo_code_link_text).isShown());
        // 10 % off $4.99 is 4.491, kept as $4.49; 13 % of that is 0.5837, shown as $0.58; together
        // they give the $5.07 total.
        assertEquals("HST: $0.58", ((TextView) ((ViewGroup) purchase.findViewById(R.id.order_tax_lines)).getChildAt(0)).getText().toString());
        assertEquals("Total: $5.07", text(decor, R.id.order_total));
        assertEquals("Place order: $5.07", text(decor, R.id.bottom_button));
    }

    private static androidx.fragment.app.DialogFragment promoCodeDialog(FeaturePurchaseActivity purchase) {
        // The promo dialog is a child of the review fragment, so it is looked up in that
        // fragment's child manager, with the review found by its class-name tag.
        androidx.fragment.app.Fragment review = purchase.getSupportFragmentManager()
                .findFragmentByTag(com.ebay.app.featurePurchase.fragments.PromoteReviewOrderFragment.class.getName());
        return (androidx.fragment.app.DialogFragment) review.getChildFragmentManager().findFragmentByTag("applyPromoCode");
    }

    /** The review's promo code link, the code typed in its dialog, Apply. */
    private static void applyPromoCode(FeaturePurchaseActivity purchase, String code) throws Exception {
        click(purchase, R.id.promo_code_link_text);
        // This dialog is the platform AlertDialog, unlike the AppCompat one used for the
        // completion dialog.
        android.app.AlertDialog dialog = (android.app.AlertDialog) promoCodeDialog(purchase).getDialog();
        ((TextView) dialog.findViewById(R.id.promo_code_edit_text)).setText(code);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle(1500);
    }

    @Test
    public void performanceSheetRepostsTheAdWithABumpUp() throws Exception {
        MyAdsActivity myAds = openMyAds();
        cardOf(myAds, "Grey fabric sofa").performClick();
        Intent intent = shadowOf(myAds).getNextStartedActivity();
        // Opened directly rather than through next, so that the visibility dispatch below comes
        // before the settle.
        Activity details = open(com.ebay.app.myAds.activities.MyAdsAdDetailsActivity.class, intent);
        // the window reports itself visible, as on a device (Robolectric's does not), so the sheet hears its ad
        details.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        StartApp.settle(2000);
        View repost = details.findViewById(R.id.repost_with_bump_up);
        assertTrue(repost.isShown());
        // The repost offer carries the same $4.99 price as the sofa's Bump Up row.
        assertEquals("$4.99", text(repost, R.id.repost_amount));

        details.findViewById(R.id.repost_with_bump_up_button).performClick();
        StartApp.settle(500);
        Activity bumpUp = next(details, com.ebay.app.featurePurchase.activities.BumpUpActivity.class);
        // The bump-up screen takes the same card and address steps as a feature purchase.
        enterCardAndAddress(bumpUp);
        PayFlowServer.setApproving(true);
        click(bumpUp, R.id.bottom_button);

        String ad = adXml("1001");
        assertTrue(ad, ad.contains("feature-active name=\"AD_BUMP_UP\""));
        // The ad's old posting time is gone, which shows the ad was posted anew.
        assertFalse("posted anew: " + ad, ad.contains("2024-05-01T10:00:00"));
    }

    /** The ad's details from My Ads, with its performance sheet hearing the ad. */
    private Activity openDetails(MyAdsActivity myAds, String title) throws Exception {
        cardOf(myAds, title).performClick();
        Activity details = open(com.ebay.app.myAds.activities.MyAdsAdDetailsActivity.class, shadowOf(myAds).getNextStartedActivity());
        // the window reports itself visible, as on a device (Robolectric's does not), so the sheet hears its ad
        details.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        StartApp.settle(2000);
        return details;
    }

    @Test
    public void performanceSheetShowsVisibilityFromTheAdsStatsAndOpensTheRecommendedFeaturesPurchase() throws Exception {
        MyAdsActivity myAds = openMyAds();
        Activity car = openDetails(myAds, "2015 hatchback, low mileage");   // no views
        assertEquals("Low visibility", text(car.findViewById(R.id.adPerformanceVisibilityIndicator), R.id.headerText));
        // The car's details are finished before the sofa's open, so only one details screen is
        // hearing ads.
        car.finish();

        Activity sofa = openDetails(myAds, "Grey fabric sofa");   // viewed often since it was posted
        assertEquals("High visibility", text(sofa.findViewById(R.id.adPerformanceVisibilityIndicator), R.id.headerText));
        assertTrue(sofa.findViewById(R.id.ad_details_ad_stats).isShown());   // the ad's stats above its details
        // The views stat shows the raw count, not a shortened form.
        assertEquals("90000", text(sofa.findViewById(R.id.views_stat), R.id.value));
        View recommended = sofa.findViewById(R.id.adPerformanceRecommendedFeature);
        assertTrue(recommended.isShown());
        assertEquals("Try Urgent", text(recommended, R.id.headerText));

        click(sofa, R.id.actionButton);
        FeaturePurchaseActivity purchase = next(sofa, FeaturePurchaseActivity.class);
        // The recommended feature's button opens a purchase with Urgent already in the order, for
        // 7 days at the $2.99 that the row listed as "From".
        assertEquals("Urgent (7 days): $2.99", ((TextView) ((ViewGroup) purchase.findViewById(R.id.order_items)).getChildAt(0)).getText().toString());
    }

    @Test
    public void performanceSheetTipFollowsTheAdsState() throws Exception {
        // Posted before My Ads opens, so the room is in the list that My Ads loads.
        postAd("501", "Room for rent near the lake", "301");   // payable until its listing fee is paid
        MyAdsActivity myAds = openMyAds();
        Activity room = openDetails(myAds, "Room for rent near the lake");
        assertTrue(room.findViewById(R.id.adPerformanceGenericTips).isShown());
        assertEquals("Your ad shows to buyers once its listing fee is paid.", text(room.getWindow().getDecorView(), R.id.performance_tips_text));
        assertEquals("Pay to activate", text(room.getWindow().getDecorView(), R.id.performance_tips_action_button));
        click(room, R.id.performance_tips_action_button);
        next(room, com.ebay.app.featurePurchase.activities.ActivatePayableAdActivity.class);

        Activity car = openDetails(myAds, "2015 hatchback, low mileage");
        // Pausing from the menu changes the tip and turns its button to Resume, without reopening
        // the screen.
        assertTrue(shadowOf(car).clickMenuItem(R.id.DeactivateAd));
        StartApp.settle(1000);
        assertEquals("Your ad is paused and buyers can't see it.", text(car.getWindow().getDecorView(), R.id.performance_tips_text));
        assertEquals("Resume", text(car.getWindow().getDecorView(), R.id.performance_tips_action_button));
    }

    @Test
    public void performanceSheetRepostsTheAdWithoutABumpUp() throws Exception {
        Activity details = openDetails(openMyAds(), "Grey fabric sofa");
        click(details, R.id.repost_without_bump_up_button);
        // Reposting without a bump up posts the ad anew and adds no Bump Up feature.
        String ad = adXml("1001");
        assertFalse("posted anew: " + ad, ad.contains("2024-05-01T10:00:00"));
        assertFalse(ad, ad.contains("AD_BUMP_UP"));
    }

    @Test
    public void payableAdIsActivatedByPayingItsListingFee() throws Exception {
        String posted = postAd("501", "Room for rent near the lake", "301");   // a category with a listing fee
        assertTrue(posted, posted.contains("PAYABLE"));
        // Keeps only the digits of an ad:ad tag's id attribute; (?s) lets .* span lines, and if
        // several tags match, the greedy leading .* picks the last.
        String id = posted.replaceAll("(?s).*<ad:ad[^>]* id=\"(\\d+)\".*", "$1");

        MyAdsActivity myAds = openMyAds();
        cardOf(myAds, "Room for rent near the lake").performClick();
        // The menu works without the visibility dispatch, so next is enough here.
        Activity details = next(myAds, com.ebay.app.myAds.activities.MyAdsAdDetailsActivity.class);
        assertTrue(shadowOf(details).clickMenuItem(R.id.PayToActivateAd));
        StartApp.settle(500);

        Activity activate = next(details, com.ebay.app.featurePurchase.activities.ActivatePayableAdActivity.class);
        // Category 301 asks a $9.99 listing fee to activate the ad.
        assertEquals("Listing fee: $9.99", ((TextView) ((ViewGroup) activate.findViewById(R.id.order_items)).getChildAt(0)).getText().toString());
        enterCardAndAddress(activate);
        click(activate, R.id.bottom_button);   // declined
        // A declined payment leaves the ad PAYABLE; the press after approval turns it ACTIVE.
        assertTrue(adXml(id).contains("PAYABLE"));
        PayFlowServer.setApproving(true);
        click(activate, R.id.bottom_button);
        assertTrue(adXml(id).contains("<types:value>ACTIVE</types:value>"));
    }

    @Test
    public void pauseAndDeleteFromTheAdsMenuReachTheServer() throws Exception {
        MyAdsActivity myAds = openMyAds();
        cardOf(myAds, "Grey fabric sofa").performClick();
        Activity details = next(myAds, com.ebay.app.myAds.activities.MyAdsAdDetailsActivity.class);
        assertTrue(shadowOf(details).clickMenuItem(R.id.DeactivateAd));
        StartApp.settle(1000);
        // The pause reaches the server, not just the screen.
        assertTrue(adXml("1001").contains("<types:value>PAUSED</types:value>"));

        // My Ads opened again loads the user's ads from the server: the sofa's menu offers to activate it
        MyAdsActivity again = open(MyAdsActivity.class, new Intent(myAds, MyAdsActivity.class).putExtra("args", new Bundle()));
        StartApp.settle(2000);
        cardOf(again, "Grey fabric sofa").performClick();
        Activity reloaded = next(again, com.ebay.app.myAds.activities.MyAdsAdDetailsActivity.class);
        assertTrue(shadowOf(reloaded).getOptionsMenu().findItem(R.id.ActivateAd).isVisible());
        assertFalse(shadowOf(reloaded).getOptionsMenu().findItem(R.id.DeactivateAd).isVisible());

        // deleted from its menu, the ad is gone from the server too
        assertTrue(shadowOf(reloaded).clickMenuItem(R.id.DeleteAd));
        // The delete asks first; the confirmation is the latest platform dialog, and its positive
        // button confirms.
        StartApp.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(1000);
        // With the ad deleted, the server no longer serves its URL, so opening the stream throws
        // FileNotFoundException.
        assertThrows(java.io.FileNotFoundException.class, () -> adXml("1001"));
    }

    /** An ad the user posted, as the server got it. */
    private String postAd(String userId, String title, String categoryId) throws Exception {
        // Posts the ad straight to the server's users/{id}/ads endpoint, bypassing the app, and
        // returns the reply body; the location id and description are fixed for every ad.
        String ns = "http://www.marketplace.example/schema/";
        String xml = "<ad:ad xmlns:ad=\"" + ns + "ad/v1\" xmlns:cat=\"" + ns + "category/v1\" xmlns:loc=\"" + ns + "location/v1\">"
                + "<ad:title>" + title + "</ad:title><ad:description>A bright room, furnished.</ad:description>"
                + "<cat:category id=\"" + categoryId + "\"/><loc:locations><loc:location id=\"11\"/></loc:locations></ad:ad>";
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.getCapiBaseUrl() + "users/" + userId + "/ads").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/xml");
        // Only the body is written here; the reply is read through getInputStream, which throws on
        // an error status and so fails the test.
        post.getOutputStream().write(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.InputStream in = post.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private String adXml(String id) throws Exception {
        // Reads the ad's XML as the server now holds it, so tests check state changes at the
        // source rather than on screen.
        try (java.io.InputStream in = new java.net.URL(server.getCapiBaseUrl() + "ads/" + id).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
