/*
 * Tests the payment-request flow between seller 501 and buyers 502 and 503 on ad 1001, across the
 * chat screens, amount entry, invoice, review, PayPal step-up page and result screens. start()
 * links 501 and 502 through the server's link endpoint and creates 502's conversation. Every
 * screen is built through build(), which records its controller in opened, so stop() can tear all
 * of them down before resetting the server's approval flag and the cached profile. Robolectric
 * only records started activities, so next() takes the recorded intent, checks its class and
 * builds it, while settleUntil() polls for asynchronous server answers. The static open(), read()
 * and request() are HTTP helpers that the other P2P test classes share.
 */
package com.ebay.app.p2pPayments;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.activities.DeepLinkTest;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.app.common.models.MessageBoxDrawerMenuItem;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.p2pPayments.activities.BuyerVerificationActivity;
import com.ebay.app.p2pPayments.activities.P2pChooseFundingOptionActivity;
import com.ebay.app.p2pPayments.activities.P2pNoActiveFundingSourceActivity;
import com.ebay.app.p2pPayments.activities.P2pEnterAmountActivity;
import com.ebay.app.p2pPayments.activities.P2pErrorActivity;
import com.ebay.app.p2pPayments.activities.P2pFundingSourceNavigationAbortedActivity;
import com.ebay.app.p2pPayments.activities.P2pPaymentConfirmationActivity;
import com.ebay.app.p2pPayments.activities.P2pPaymentReviewRequestActivity;
import com.ebay.app.p2pPayments.activities.P2pInvoiceActivity;
import com.ebay.app.p2pPayments.activities.P2pSellerRequestConfirmationActivity;
import com.ebay.app.p2pPayments.activities.P2pStepUpAuthLaunchActivity;
import com.ebay.app.p2pPayments.activities.P2pStepUpAuthWebViewActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.stubserver.P2pEndpoints;
import com.ebay.app.userAccount.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bob (502) asks Alice (501) about her sofa (ad 1001); both have linked PayPal. In her chat Alice
 * requests a payment with PayPal, and Bob's chat shows the request; Bob pays it (PayPal declines
 * unless the test approves; for 1,000.00 or more it first asks him to confirm on its step-up page).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentRequestTest {
    /**
     * Controllers in the order their activities were built; tests take the last entry as the
     * controller of the screen just opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ClassifiedsApiServer server;
    private Activity home;

    @Before
    public void start() throws Exception {
        server = ClassifiedsApiServer.start(0);
        home = StartApp.launch(server.getBaseUrl(), 20_000);
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("MessageBoxDisplayNamePromptShown", true).commit();
        // A 302 from the link endpoint means the link went through; both users must be linked for
        // their chats to show the linked PayPal state.
        assertEquals(302, open(server.getBaseUrl() + "paypal/link?user=501&choice=agree").getResponseCode());
        assertEquals(302, open(server.getBaseUrl() + "paypal/link?user=502&choice=agree").getResponseCode());
        // The reply creates the conversation that openChatAs() opens for either user.
        request("POST", server.getCapiBaseUrl() + "replies/reply-to-ad-conversation", "502",
                "<reply:reply-to-ad-conversation xmlns:reply=\"http://www.marketplace.example/schema/reply/v1\">"
                + "<reply:ad-id>1001</reply:ad-id><reply:reply-email>bob@example.com</reply:reply-email>"
                + "<reply:reply-message>Is the sofa still available?</reply:reply-message></reply:reply-to-ad-conversation>");
    }

    @After
    public void stop() throws Exception {
        for (ActivityController<?> controller : opened) {
            // Pausing, stopping and destroying every screen before the server stops keeps them
            // from calling a server that is gone.
            controller.pause().stop().destroy();
        }
        // The approval flag is static on P2pEndpoints, so it would otherwise carry into the next
        // test.
        P2pEndpoints.setApproving(false);
        server.stop();
        // the next test is a new process: the profile the chats loaded goes with this one
        java.lang.reflect.Field profile = ProfileRepository.class.getDeclaredField("mProfile");
        profile.setAccessible(true);
        profile.set(ProfileRepository.getInstance(), null);
    }

    @Test
    public void sellerRequestsAPaymentInTheChatAndTheBuyersChatShowsIt() throws Exception {
        Activity chat = openChatAs("501");
        TextView payPalButton = chat.findViewById(R.id.paypal_button);
        assertEquals(chat.getString(R.string.MessageBoxPayPalStatementLinked), text(chat, R.id.paypal_statement));
        assertEquals(chat.getString(R.string.MessageBoxPayPalButtonLinked), payPalButton.getText().toString());
        payPalButton.performClick();

        Activity amount = next(chat, P2pEnterAmountActivity.class);
        EditText field = amount.findViewById(R.id.p2p_amount_input);
        // The amount field starts at the ad's price, which the review shows as $350.00.
        assertEquals("350.00", field.getText().toString());
        // An empty field, zero, and 10000.01, just above the 10000 limit, must each be refused
        // with a field error and start no activity.
        refused(amount, "", R.string.P2pAmountRequired);
        refused(amount, "0", R.string.P2pAmountMustBePositive);
        refused(amount, "10000.01", R.string.P2pAmountOverLimit);
        field.setText("240");
        amount.findViewById(R.id.p2p_amount_next).performClick();

        // The intent is kept so that the result can be delivered back to the amount screen later.
        Intent invoiceIntent = shadowOf(amount).getNextStartedActivity();
        assertEquals(P2pInvoiceActivity.class.getName(), invoiceIntent.getComponent().getClassName());
        Activity invoice = build(P2pInvoiceActivity.class, invoiceIntent);
        assertEquals("You are requesting $240.00 for Grey fabric sofa", text(invoice, R.id.p2p_invoice_summary));
        invoice.findViewById(R.id.p2p_invoice_send).performClick();
        // The invoice closes once the server has accepted the request.
        settleUntil(invoice::isFinishing);
        Activity confirmation = next(invoice, P2pSellerRequestConfirmationActivity.class);
        assertEquals("You requested $240.00", text(confirmation, R.id.confirmation_primary_message));
        // Delivering RESULT_OK for the invoice is what closes the amount screen.
        shadowOf(amount).receiveResult(invoiceIntent, Activity.RESULT_OK, null);
        assertTrue(amount.isFinishing());

        Activity buyersChat = openChatAs("502");
        View nudge = nudge(buyersChat);
        assertEquals("The seller requested $240.00 with PayPal", text(nudge, R.id.nudge_primary_text));
        // On the buyer's side the same request shows as a nudge whose button offers to pay it.
        assertEquals(buyersChat.getString(R.string.BuyerPendingPaymentButton), text(nudge, R.id.nudge_positive_button));
    }

    @Test
    public void sellerRequestsAPaymentFromTheBuyersInviteBubble() throws Exception {
        Activity buyersChat = openChatAs("502");
        TextView payPalButton = buyersChat.findViewById(R.id.paypal_button);
        assertEquals(buyersChat.getString(R.string.MessageBoxPayPalButtonPayWithPayPal), payPalButton.getText().toString());
        payPalButton.performClick();
        // The button turns disabled once the buyer's invite has been sent.
        settleUntil(() -> !payPalButton.isEnabled());

        Activity chat = openChatAs("501");
        View invite = nudge(chat);
        assertEquals(chat.getString(R.string.MessageBoxPayPalInviteNudgeBuyerWouldLikeToPay), text(invite, R.id.nudge_primary_text));
        assertEquals(chat.getString(R.string.RequestPayment), text(invite, R.id.nudge_positive_button));
        invite.findViewById(R.id.nudge_positive_button).performClick();
        Activity amount = next(chat, P2pEnterAmountActivity.class);
        ((EditText) amount.findViewById(R.id.p2p_amount_input)).setText("200");
        amount.findViewById(R.id.p2p_amount_next).performClick();
        Activity invoice = next(amount, P2pInvoiceActivity.class);
        invoice.findViewById(R.id.p2p_invoice_send).performClick();
        settleUntil(invoice::isFinishing);
        next(invoice, P2pSellerRequestConfirmationActivity.class);

        // The chat then holds three items (the message, the invite and the request); picking the
        // nudge whose button reads the pending-payment text skips the invite.
        assertEquals("The seller requested $200.00 with PayPal", text(nudge(openChatAs("502"), 3, R.string.BuyerPendingPaymentButton), R.id.nudge_primary_text));
    }

    @Test
    public void buyerChoosesAnotherFundingOptionOnTheReview() throws Exception {
        Activity review = reviewAlicesRequestAsBob();
        // The review is the last screen build() recorded.
        ActivityController<?> reviewController = opened.get(opened.size() - 1);
        review.findViewById(R.id.card).performClick();
        // Pausing the review as the chooser covers it makes the later resume pick up the chosen
        // option.
        reviewController.pause();
        Activity choose = next(review, P2pChooseFundingOptionActivity.class);
        RecyclerView options = choose.findViewById(R.id.choose_funding_options_list);
        assertEquals(2, options.getAdapter().getItemCount());
        // The first option combines the PayPal balance with the card, and the second is the card
        // alone.
        assertEquals("PayPal balance + Visa x-1111", text(options.getChildAt(0), R.id.funding_option_label));
        assertEquals("Visa x-1111", text(options.getChildAt(1), R.id.funding_option_label));
        // Choosing an option closes the chooser.
        options.getChildAt(1).performClick();
        assertTrue(choose.isFinishing());

        reviewController.resume();
        // With the card alone chosen, the PayPal balance row is hidden and the card carries the
        // full $240.00.
        assertEquals(View.GONE, review.findViewById(R.id.paypalHoldingView).getVisibility());
        assertEquals("Visa x-1111", text(review, R.id.alternateFundingView, R.id.fundingOptionValue));
        assertEquals("$240.00", text(review, R.id.alternateFundingView, R.id.fundingOptionAmount));
        assertTrue(review.findViewById(R.id.send_payment_button).isEnabled());
    }

    @Test
    public void aBuyerWhosePayPalFundingSourcesAreInactiveIsSentToPayPal() throws Exception {
        // User 503 is linked and gets its own conversation on the sofa ad, and its review must
        // then lead to the screen for inactive funding sources.
        assertEquals(302, open(server.getBaseUrl() + "paypal/link?user=503&choice=agree").getResponseCode());
        request("POST", server.getCapiBaseUrl() + "replies/reply-to-ad-conversation", "503",
                "<reply:reply-to-ad-conversation xmlns:reply=\"http://www.marketplace.example/schema/reply/v1\">"
                + "<reply:ad-id>1001</reply:ad-id><reply:reply-email>carol@example.com</reply:reply-email>"
                + "<reply:reply-message>Is the sofa still for sale?</reply:reply-message></reply:reply-to-ad-conversation>");
        Activity review = openReviewAs("503", "240.00");
        // The review starts the next screen only after its server calls answer, so the test waits
        // for the recorded intent.
        settleUntil(() -> shadowOf(review).peekNextStartedActivity() != null);
        Activity noSource = next(review, P2pNoActiveFundingSourceActivity.class);
        assertEquals(noSource.getString(R.string.P2pNoFundingSourcesPrimaryMessage), text(noSource, R.id.primaryFailureMessage));
        assertEquals(noSource.getString(R.string.TakeMeToPayPal), text(noSource, R.id.okText));
    }

    @Test
    public void buyerPaysTheRequestAndPayPalDeclines() throws Exception {
        Activity review = reviewAlicesRequestAsBob();
        review.findViewById(R.id.send_payment_button).performClick();
        // Approval is off by default, so PayPal declines and the review closes.
        settleUntil(review::isFinishing);

        Activity error = next(review, P2pErrorActivity.class);
        assertEquals("PayPal declined the payment.", text(error, R.id.primaryFailureMessage));
        // A declined payment leaves the request PENDING on the server.
        assertTrue(request("GET", server.getCapiBaseUrl() + "p2pPay/paypal/paymentRequest/1", "502", null).contains("\"state\":\"PENDING\""));
    }

    @Test
    public void buyerPaysTheRequestThatPayPalApprovesAndBothChatsShowItPaid() throws Exception {
        // Reset in stop(), so only this test sees approvals.
        P2pEndpoints.setApproving(true);
        Activity review = reviewAlicesRequestAsBob();
        review.findViewById(R.id.send_payment_button).performClick();
        settleUntil(review::isFinishing);

        Activity confirmation = next(review, P2pPaymentConfirmationActivity.class);
        assertEquals("You sent $240.00", text(confirmation, R.id.confirmation_primary_message));
        assertEquals("You paid $240.00 with PayPal", text(nudge(openChatAs("502")), R.id.nudge_primary_text));
        // Each side's chat shows the paid state in its own words.
        assertEquals("You received $240.00", text(nudge(openChatAs("501")), R.id.nudge_primary_text));
    }

    @Test
    public void buyerConfirmsALargePaymentOnPayPalsStepUpPageThenChoosesHowToPay() throws Exception {
        // 1200.00 is at least 1,000.00, so the review first opens the step-up page.
        Activity review = openReviewAsBob("1200.00");
        ActivityController<?> reviewController = opened.get(opened.size() - 1);
        WebView page = stepUpPage(review);
        // The review goes into the background while the step-up page is shown, as it would on a
        // device.
        reviewController.pause().stop();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl() + "paypal/step-up?user=502&request=1"));
        // Confirming makes the server redirect to the step-up return link, read from the Location
        // header.
        HttpURLConnection confirmed = open(url + "&choice=confirm");
        assertEquals(302, confirmed.getResponseCode());
        Intent back = returnToApp(page, confirmed.getHeaderField("Location"));

        // PayPal's return link, through the start and P2pStepUpAuthSuccessActivity, to the review
        Intent next = back;
        // Builds each screen the return link passes through and waits for it to start the next,
        // for at most five hops; if the review is never reached, the success extra below is false
        // and the test fails.
        for (int hops = 0; hops < 5 && !next.getComponent().getClassName().equals(P2pPaymentReviewRequestActivity.class.getName()); hops++) {
            Activity hop = build(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            settleUntil(() -> shadowOf(hop).peekNextStartedActivity() != null);
            next = shadowOf(hop).getNextStartedActivity();
        }
        assertTrue(next.getBooleanExtra("P2pStepUpAuthSuccessActivity_Success", false));
        // Delivers the result to the existing review through newIntent, then brings it back to the
        // foreground.
        reviewController.newIntent(next).restart().resume();
        // The review reloads its funding options after the step-up, so the test waits until the
        // balance row has text.
        settleUntil(() -> !text(review, R.id.paypalHoldingView, R.id.fundingOptionValue).isEmpty());
        assertEquals("PayPal balance", text(review, R.id.paypalHoldingView, R.id.fundingOptionValue));
        assertTrue(review.findViewById(R.id.send_payment_button).isEnabled());
    }

    @Test
    public void cancelOrBackOnTheStepUpPageLeavesThePaymentUnpaid() throws Exception {
        Activity review = openReviewAsBob("1200.00");
        ActivityController<?> reviewController = opened.get(opened.size() - 1);
        WebView page = stepUpPage(review);
        HttpURLConnection cancelled = open(shadowOf(page).getLastLoadedUrl() + "&choice=cancel");
        assertEquals(302, cancelled.getResponseCode());
        // A cancel return link leads to the error screen.
        Activity error = DeepLinkTest.follow(returnToApp(page, cancelled.getHeaderField("Location")));
        assertTrue("shown: " + error, error instanceof P2pErrorActivity);

        // A second step-up screen on the same URL tests the back button separately from the cancel
        // link.
        Activity again = build(P2pStepUpAuthWebViewActivity.class, new Intent(review, P2pStepUpAuthWebViewActivity.class)
                .putExtra("step_up_url", shadowOf(page).getLastLoadedUrl()));
        again.onBackPressed();
        // Back on the step-up page leads to the screen for aborted funding navigation, which
        // starts the review again.
        Activity aborted = next(again, P2pFundingSourceNavigationAbortedActivity.class);
        Intent toReview = shadowOf(aborted).getNextStartedActivity();
        assertEquals(P2pPaymentReviewRequestActivity.class.getName(), toReview.getComponent().getClassName());
        // Handing that intent to the existing review makes it finish.
        reviewController.newIntent(toReview);
        assertTrue(review.isFinishing());
        // Neither cancel nor back pays anything: the request stays PENDING.
        assertTrue(request("GET", server.getCapiBaseUrl() + "p2pPay/paypal/paymentRequest/1", "502", null).contains("\"state\":\"PENDING\""));
    }

    /** PayPal's step-up page, which the review opens for a payment PayPal wants confirmed. */
    private WebView stepUpPage(Activity review) throws Exception {
        settleUntil(() -> shadowOf(review).peekNextStartedActivity() != null);
        Activity stepUp = next(review, P2pStepUpAuthWebViewActivity.class);
        WebView page = stepUp.findViewById(R.id.web_view);
        // Fetches the URL the web view loaded from the server, checking that it serves the page
        // with a Confirm button.
        assertTrue(read(open(shadowOf(page).getLastLoadedUrl())).contains(">Confirm<"));
        return page;
    }

    /** The step-up page goes to PayPal's return link: the web view closes and hands it to the app's entry for it. */
    private Intent returnToApp(WebView page, String link) {
        assertTrue(link, link.startsWith("elnelix://p2p-pay/step-up-auth?result="));
        // Returning true means the web view does not load the link; instead the client closes its
        // activity and starts an intent for it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        Activity stepUp = (Activity) page.getContext();
        assertTrue(stepUp.isFinishing());
        Intent back = shadowOf(stepUp).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest routes the link to the
        // step-up launch activity; setClassName then makes it explicit so it can be built.
        assertEquals(P2pStepUpAuthLaunchActivity.class.getName(),
                stepUp.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        return back.setClassName(stepUp, P2pStepUpAuthLaunchActivity.class.getName());
    }

    /** Alice asks Bob for 240.00 in their conversation; Bob's Pay on it, past the verification, opens the review. */
    private Activity reviewAlicesRequestAsBob() throws Exception {
        Activity review = openReviewAsBob("240.00");
        // Funding options load asynchronously, and the send button is checked only once the
        // balance row has text.
        settleUntil(() -> !text(review, R.id.paypalHoldingView, R.id.fundingOptionValue).isEmpty());
        assertTrue(review.findViewById(R.id.send_payment_button).isEnabled());
        assertEquals("PayPal balance", text(review, R.id.paypalHoldingView, R.id.fundingOptionValue));
        assertEquals("Visa x-1111", text(review, R.id.alternateFundingView, R.id.fundingOptionValue));
        View amount = review.findViewById(R.id.review_amount);
        assertEquals("$", text(amount, R.id.currency_symbol));
        assertEquals("240.00", text(amount, R.id.invoice_amount));
        assertEquals("Grey fabric sofa", text(amount, R.id.ad_title));
        // The review shows both the requested 240.00 and the ad's own price of $350.00.
        assertEquals("$350.00", text(amount, R.id.ad_price_text));
        return review;
    }

    private Activity openReviewAsBob(String amount) throws Exception {
        return openReviewAs("502", amount);
    }

    /** Alice asks the buyer for the amount in their conversation about her sofa; the buyer's Pay, past the verification, opens the review. */
    private Activity openReviewAs(String buyer, String amount) throws Exception {
        String conversations = request("GET", server.getCapiBaseUrl() + "users/" + buyer + "/conversations", buyer, null);
        // The offset 5 skips uid=" and the id runs to the next quote, taking the buyer's first
        // conversation.
        int at = conversations.indexOf("uid=\"") + 5;
        // The request is posted as 501, so it appears in the buyer's chat as the seller's request.
        request("POST", server.getCapiBaseUrl() + "p2pPay/paypal/paymentRequest", "501", "{\"adId\":\"1001\",\"conversationId\":\""
                + conversations.substring(at, conversations.indexOf('"', at)) + "\",\"posterId\":\"" + buyer + "\",\"replierId\":\"501\","
                + "\"amount\":\"" + amount + "\",\"currencyCode\":\"CAD\",\"origin\":\"POSTER\"}");
        Activity chat = openChatAs(buyer);
        // The request nudge's positive button is Pay, and the verification question comes before
        // the review.
        nudge(chat).findViewById(R.id.nudge_positive_button).performClick();
        Activity verification = next(chat, BuyerVerificationActivity.class);
        verification.findViewById(R.id.p2p_buyer_verification_yes_button).performClick();
        return next(verification, P2pPaymentReviewRequestActivity.class);
    }

    /** The chat's P2P nudge, beside its one message. */
    private static View nudge(Activity chat) throws InterruptedException {
        // One message plus the nudge makes two items, and button 0 accepts any nudge.
        return nudge(chat, 2, 0);
    }

    /** The chat's P2P nudge (with the button, if one is given) among its items. */
    private static View nudge(Activity chat, int items, int button) throws InterruptedException {
        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        // Waits for exactly this many items; any other count fails after the timeout.
        settleUntil(() -> messages.getAdapter().getItemCount() == items);
        for (int position = 0; position < items; position++) {
            // Scrolling each position into view makes its holder bind, and
            // findViewHolderForAdapterPosition returns null for a position that is not bound.
            messages.scrollToPosition(position);
            StartApp.settle(300);
            RecyclerView.ViewHolder holder = messages.findViewHolderForAdapterPosition(position);
            // An item counts as a nudge if it has nudge text and, when a button string is given,
            // its positive button shows that string.
            if (holder != null && holder.itemView.findViewById(R.id.nudge_primary_text) != null
                    && (button == 0 || text(holder.itemView, R.id.nudge_positive_button).equals(chat.getString(button)))) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no nudge in the chat");
    }

    private static String text(Activity activity, int parentId, int id) {
        return ((TextView) activity.findViewById(parentId).findViewById(id)).getText().toString();
    }

    /** The user's inbox, then the conversation with the other user. */
    private Activity openChatAs(String userId) throws Exception {
        UserAccountManager.getInstance().logIn(userId, userId);
        // The inbox class comes from the drawer's message-box item, so the test opens the same
        // screen as the drawer.
        Class<? extends Activity> inboxClass = new MessageBoxDrawerMenuItem().getItemClass().asSubclass(Activity.class);
        Activity inbox = build(inboxClass, new Intent(home, inboxClass));
        RecyclerView list = inbox.findViewById(R.id.conversation_list);
        // Each user here has a single conversation, so the first row is the one with the other
        // user.
        settleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Activity chat = build(MessageBoxSdkChatActivity.class, shadowOf(inbox).getNextStartedActivity());
        // The chat is ready once messages are drawn and the PayPal strip is visible.
        settleUntil(() -> ((RecyclerView) chat.findViewById(R.id.chat_messages)).getChildCount() > 0
                && chat.findViewById(R.id.chat_paypal).getVisibility() == View.VISIBLE);
        return chat;
    }

    private void refused(Activity amount, String value, int message) {
        EditText field = amount.findViewById(R.id.p2p_amount_input);
        field.setText(value);
        amount.findViewById(R.id.p2p_amount_next).performClick();
        // The over-limit message takes the limit as an argument, formatted here as "10000".
        String expected = message == R.string.P2pAmountOverLimit ? amount.getString(message, "10000") : amount.getString(message);
        assertEquals(expected, String.valueOf(field.getError()));
        // A refused amount starts no activity.
        assertEquals(null, shadowOf(amount).peekNextStartedActivity());
    }

    private Activity next(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity consumes the intent, whereas the waits elsewhere use
        // peekNextStartedActivity, which leaves it in place.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return build(expected, intent);
    }

    private <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        // the window shows: the views that listen while it does register
        controller.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        return controller.get();
    }

    /** Lets the server's answers arrive until the condition holds (up to 15 s on a slow machine). */
    private static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        // 150 rounds of 100 ms give about 15 seconds, and the final check fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            StartApp.settle(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so callers see the 302 and can read its Location header.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    static String read(HttpURLConnection connection) throws Exception {
        // HttpURLConnection throws an IOException here for an error status, which fails the test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String request(String method, String url, String userId, String body) throws Exception {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod(method);
        // This header tells the server which user is acting.
        connection.setRequestProperty("X-ECG-Authorization-User", userId);
        // A body starting with "{" is sent as JSON; any other body, or none at all, is labelled
        // XML.
        connection.setRequestProperty("Content-Type", body != null && body.startsWith("{") ? "application/json" : "application/xml");
        if (body != null) {
            // setDoOutput must be called before getOutputStream, and only requests that have a
            // body get it.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The whole response is read as UTF-8, and an error status throws instead of returning.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
