package com.ebay.app.messageBox.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ActivityCallbacks;
import com.ebay.app.common.utils.ActivityVisibilityTracker;
import com.ebay.app.common.utils.ContextUtils;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.widgets.MaterialCircularProgressBar;
import com.ebay.app.messageBox.ConversationFactory;
import com.ebay.app.messageBox.OfferSender;
import com.ebay.app.messageBox.analytics.OfferTracker;
import com.ebay.app.messageBox.managers.ConversationManager;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.models.MBMessageInterface;

import java.util.List;
import java.util.Locale;

/**
 * Displays a quick offer screen to the user
 */
public class QuickOfferActivity extends BaseActivity implements ActivityCallbacks {

    //UI Components needed on this screen
    private TextView askingForText;
    private EditText offerEditText;
    private View offerContainer;
    private Button offerButton;
    private MaterialCircularProgressBar progressBar;

    private Ad ad;
    private ActivityVisibilityTracker visibilityTracker;
    private OfferTracker offerTracker;
    /**
     * Set on the first valid submit; onStop reads it to decide whether to report a cancel.
     */
    private boolean offerSubmitted = false;
    /**
     * Conversation whose chat could not be opened while the activity was not resumed.
     */
    private Conversation pendingChatConversation;

    /**
     * loadAd reads the ad back from the "ad" key of getArguments().
     */
    public static Intent createIntent(Context context, Ad ad) {
        Intent intent = new Intent(context, QuickOfferActivity.class);

        Bundle extras = new Bundle();
        extras.putParcelable("ad", ad);
        intent.putExtra("args", extras);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Need to execute before onCreate
        resetFirstPass();

        // Loaded before super.onCreate. If the ad is missing, finish() does not stop the rest of
        // onCreate, so the text helpers return "" for a null ad.
        this.loadAd();

        super.onCreate(savedInstanceState);

        askingForText = QuickOfferActivity.this.findViewById(R.id.asking_for_text);
        askingForText.setText(buildAskingForText());
        // The heading and offer container start transparent. animateContentIn fades them in, from
        // showContent or from scheduleFadeCheck.
        askingForText.setAlpha(0);

        offerContainer = QuickOfferActivity.this.findViewById(R.id.make_offer_container);
        offerContainer.setAlpha(0);

        TextView currencySymbol = QuickOfferActivity.this.findViewById(R.id.make_offer_currency_symbol);
        currencySymbol.setText(getCurrencySymbol());

        offerEditText = findViewById(R.id.make_offer_edit_text);
        offerEditText.setEnabled(true);
        offerEditText.setHint(R.string.EnterOffer);

        //Setup UI focus and keyboard
        offerEditText.requestFocus();

        offerButton = QuickOfferActivity.this.findViewById(R.id.make_offer_button);
        offerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored. Disabling the button blocks a second offer until
                // openChat re-enables it.
                if (!TextUtils.isEmpty(offerEditText.getText())) {
                    offerSubmitted = true;
                    offerButton.setEnabled(false);
                    submitOffer();
                    showProgressBar();
                    visibilityTracker.stop();
                    hideKeyboard();
                }
            }
        });

        progressBar = QuickOfferActivity.this.findViewById(R.id.offer_progress);

        // Created here and started in onResume; the click handler and onPause stop it.
        visibilityTracker = new ActivityVisibilityTracker(this);
        offerTracker = new OfferTracker();
        trackScreenView();
    }

    @Override
    protected BaseFragment getInitialFragment() {
        // No fragment; this screen comes entirely from getActivityLayoutResId().
        return null;
    }

    private void resetFirstPass() {
        mFirstPass = false;
    }

    /**
     * Use the passed Bundle and attempt to reload the Ad object for this Activity
     */
    protected void loadAd() {
        Bundle args = getArguments();
        if (args != null) {
            ad = args.getParcelable("ad");
        }

        if (ad == null) {
            Logger.warn(TAG, "The Ad object is null, finishing.");
            finish();
        }
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.quick_offer_activity;
    }

    /**
     * @return {@code false}
     */
    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        visibilityTracker.start();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume, backing up showContent when the content is still transparent.
        this.scheduleFadeCheck();

        if (pendingChatConversation != null) {
            Conversation pending = pendingChatConversation;
            pendingChatConversation = null;
            openChat(pending);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        visibilityTracker.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving without submitting is tracked as a cancel. After a submit, onStop tracks
        // nothing.
        if(!offerSubmitted) {
            this.trackEvent("R2SBidCancel");
        }
    }

    /**
     * Returns the "Offer for {{ad}}" string instead of the Ad title.
     *
     * @return {@code "Offer for {{ad}}"} if an ad is set, otherwise an empty string
     */
    @Override
    protected String getActivityTitle() {
        return this.ad == null ? "" : getOfferTitle();
    }

    private String getOfferTitle() {
        return (ad != null) ? String.format(Locale.getDefault(), getString(R.string.offer_for), ad.getTitle()) : "";
    }

    /**
     * Creates the "Asking for $100" heading with a superscript currency symbol.
     */
    private CharSequence buildAskingForText() {
        if (ad != null) {
            String price = ad.getPrice().getPriceString();
            // An empty price string gives an empty heading.
            if (!TextUtils.isEmpty(price)) {
                Spannable superScriptCurrencySymbol;

                String sup = String.format(Locale.getDefault(), "<sup>%s</sup>", getCurrencySymbol());

                // From N on, fromHtml needs a mode flag; legacy mode is used there, and the
                // one-argument form below it.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    superScriptCurrencySymbol = new SpannableString(Html.fromHtml(sup, Html.FROM_HTML_MODE_LEGACY));
                }

                else {
                    superScriptCurrencySymbol = new SpannableString(Html.fromHtml(sup));
                }

                // Shrinks the parsed symbol to half size. For example, "$" and "100" become
                // "Asking for " plus a small raised "$" and then "100".
                superScriptCurrencySymbol.setSpan(new RelativeSizeSpan(0.5F), 0, superScriptCurrencySymbol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                CharSequence priceCharSequence = TextUtils.concat(superScriptCurrencySymbol, price);
                SpannableString resource = new SpannableString(getString(R.string.asking_for) + " ");

                return TextUtils.concat(resource, priceCharSequence);
            }
        }
        return "";
    }

    /**
     * Gets the currency symbol the Ad is priced in
     *
     * @return the currency symbol string
     */
    private String getCurrencySymbol() {
        return (ad != null) ? ad.getCurrencySymbol() : "";
    }


    @Override
    public View getContentView() {
        return this.getWindow().getDecorView();
    }

    @Override
    public void showContent() {
        animateContentIn();
    }

    private void animateContentIn() {
        // Each view waits 150 ms and then fades for 150 ms, ending at 300 ms, which
        // scheduleFadeCheck's delay matches.
        askingForText.animate().setStartDelay(150).setDuration(150).alpha(1);
        offerContainer.animate().setStartDelay(150).setDuration(150).alpha(1);
    }

    @Override
    public void hideContent() {
        // finish() follows at once without waiting for this 50 ms fade.
        askingForText.animate().setStartDelay(0).setDuration(50).alpha(0);
        offerContainer.animate().setStartDelay(0).setDuration(50).alpha(0);

        finish();
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
        // While the progress bar shows, the heading is removed from layout.
        askingForText.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
        askingForText.setVisibility(View.VISIBLE);
    }

    /**
     * Schedule a check on the offer container to ensure it is visible.
     */
    private void scheduleFadeCheck() {
        this.offerContainer.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Check to make sure we are visible
                if (offerContainer.getAlpha() == 0.0F) {
                    animateContentIn();
                }

            }
            // Schedule the check for 300ms in the future, since we know we fade in for 300ms
        }, 300);
    }

    private void submitOffer() {
        // See if we already have a conversation
        Conversation chatConversation = ConversationManager.getInstance().getConversation(ad);

        // If we don't have a conversation, we need to make one first and save it in the conversation
        // manager
        if (chatConversation == null) {
            // The new conversation is registered before sending, so the tracking calls and
            // openChat all use this same instance.
            ConversationFactory cf = new ConversationFactory();
            Conversation newConversation = cf.createConversation(ad);
            ConversationManager.getInstance().addConversation(newConversation);
            chatConversation = newConversation;
        }

        // Now we can generate and send the offer
        final Conversation finalChatConversation = chatConversation;

        String msgText = buildOfferMessage();
        // Tracked before the send, while trackOfferSent can still see whether the conversation has
        // no messages.
        trackOfferSent(finalChatConversation, msgText);

        OfferSender offerSender = new OfferSender();
        // All four outcomes end in openChat. Only onOfferSent tracks success, and onError passes
        // status rather than reason to the failure tracking.
        offerSender.sendOffer(finalChatConversation.getConversationId(), msgText, ad, false, new OfferSender.OfferCallback() {

            @Override
            public void onFailed(MBChatMessage data, String error) {
                trackEvent("R2SBidFail");
                trackOfferFailure(data, error, finalChatConversation);
                openChat(finalChatConversation);
            }

            @Override
            public void onOfferSent(MBChatMessage data, String errorMessage) {
                trackEvent("R2SBidSuccess");
                trackOfferSuccess(data, errorMessage, finalChatConversation);
                openChat(finalChatConversation);
            }

            @Override
            public void onRejected(MBChatMessage data, String reason) {
                trackEvent("R2SBidFail");
                trackOfferFailure(data, reason, finalChatConversation);
                openChat(finalChatConversation);
            }

            @Override
            public void onError(MBChatMessage data, String status, String reason) {
                trackEvent("R2SBidFail");
                trackOfferFailure(data, status, finalChatConversation);
                openChat(finalChatConversation);
            }

        });
    }

    private void trackScreenView() {
        Conversation conversation = ConversationManager.getInstance().getConversation(ad);

        if (conversation != null) {
            // A conversation with no messages counts as new, the same as having none at all.
            if (conversation.getConversationMessages().isEmpty()) {
                this.offerTracker.trackNewConversationView(ad);
            }
            else {
                this.offerTracker.trackExistingConversationView(ad);
            }
        }
        else {
            this.offerTracker.trackNewConversationView(ad);
        }
    }

    /**
     * For tracking offer sends to the server
     * <p>
     * Called before the offer is sent. If a message had already been sent previously in this
     * conversation, we won't track it.
     *
     * @param conversationSnapshot The conversation which the offer is being sent in
     * @param offerText            The offer text string
     */
    private void trackOfferSent(Conversation conversationSnapshot, String offerText) {
        if (conversationSnapshot != null) {
            List<MBMessageInterface> messages = conversationSnapshot.getConversationMessages();

            // Only track offer sends if we have not yet sent a message in this conversation
            if (messages.isEmpty()) {
                this.offerTracker.trackOfferSent(offerText, ad);
            }
        }
    }

    /**
     * For tracking offer send failures
     *
     * @param data                 The offer message data from the callback
     * @param offerErrorText       The error message string from the callback
     * @param conversationSnapshot The conversation in which sending the offer failed
     */
    private void trackOfferFailure(MBChatMessage data, String offerErrorText, Conversation conversationSnapshot) {
        List<MBMessageInterface> messages = conversationSnapshot.getConversationMessages();

        // Only track if the offer is the only message in this conversation
        if (messages.size() == 1) {
            this.offerTracker.trackOfferFailure(data.getMessage(), ad, offerErrorText);
        }
    }

    /**
     * For tracking offer send successes
     *
     * @param data                 The offer message data from the callback
     * @param offerCurrencySymbol  The string passed by the callback
     * @param conversationSnapshot The conversation in which we sent the offer
     */
    private void trackOfferSuccess(MBChatMessage data, String offerCurrencySymbol, Conversation conversationSnapshot) {
        // The callback's second string arrives here. From onOfferSent that is its errorMessage.
        List<MBMessageInterface> messages = conversationSnapshot.getConversationMessages();

        // Only track if the offer is the only message in this conversation
        if (messages.size() == 1) {
            this.offerTracker.trackOfferSuccess(data.getMessage(), ad, offerCurrencySymbol);
        }
    }

    private String buildOfferMessage() {
        // The resource's placeholders receive the ad's currency symbol first, then the raw input
        // run through formatPrice.
        return String.format(Locale.getDefault(), getString(R.string.IdLikeToOffer), ad.getCurrencySymbol(), ContextUtils.formatPrice(offerEditText.getText().toString(), false));
    }

    private void trackEvent(String eventName) {
        AnalyticsTracker tracker = new AnalyticsTracker();

        // Every event is sent under category "Offer" with the current ad attached.
        tracker.setAd(this.ad).setCategory("Offer").sendEvent(eventName);
    }

    private void openChat(Conversation finalChatConversation) {
        // Results that arrive while the activity is not resumed are kept and the chat is opened
        // from onPostResume.
        if (!isActivityResumed()) {
            pendingChatConversation = finalChatConversation;
        } else {
            // Re-enable the offer button
            offerButton.setEnabled(true);

            // Open the chat for this conversation
            Intent intent = MessageBoxChatActivity.createIntent(finalChatConversation, false);
            this.startActivityWithAnimations(intent, R.anim.activity_fade_in, R.anim.activity_fade_out);
            // Finishing after the chat starts keeps this screen out of the back stack.
            finish();
        }
    }

    @Override
    public void hideKeyboard() {
        //Hide the keyboard if it is open
        View view = getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks to hide the keyboard however it was shown. Focus is then cleared so the
            // field does not keep the cursor.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }
}
