/*
 * Confirmation screen shown after a PayPal account is linked. onCreate flags the logged-in user's
 * profile as linked and posts a sticky LinkSuccessEvent. The primary action, the secondary action
 * and the back key all run navigateOnSuccess, which goes up to the parent screen and then
 * finishes. Every finish posts LinkFinishedEvent. The third message is built from the fee settings
 * and ends in a clickable terms link. A custom-tab client is bound in onCreate, unbound in
 * onDestroy, and used by loadPaymentsData to open the payments URL.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.core.app.NavUtils;

import com.ebay.app.common.activities.ConfirmationBaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.chromeCustomTabs.ClassifiedsCustomTabClient;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.app.p2p.events.LinkFinishedEvent;
import com.ebay.app.p2p.events.LinkSuccessEvent;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.elnelix.ca.R;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class P2pLinkConfirmationActivity extends ConfirmationBaseActivity {
    /**
     * Created in onCreate and unbound in onDestroy; loadPaymentsData needs it, so it must not be
     * called before onCreate.
     */
    private ClassifiedsCustomTabClient tabClient;

    @Override
    protected String getPrimaryMessage() {
        // The app name fills the placeholder in the primary success string.
        return String.format(getString(R.string.P2pLinkConfirmationSuccessPrimaryMessage), getString(R.string.app_name));
    }

    @Override
    protected String getSecondaryMessage() {
        return getString(R.string.P2pLinkConfirmationSuccessSecondaryMessage);
    }

    @Override
    protected Spanned getSpannedMessage() {
        return buildTermsSpannable();
    }

    @Override
    protected void onPrimaryAction() {
        navigateOnSuccess();
    }

    @Override
    protected void onSecondaryAction() {
        navigateOnSuccess();
    }

    @Override
    protected void trackScreen() {
        new AnalyticsTracker().trackScreenView("P2PPaymentLinkSuccess");
    }

    @Override
    public void finish() {
        // Every exit goes through here, including navigateOnSuccess, so LinkFinishedEvent is
        // posted once per finish call before the activity closes.
        EventBus.getDefault().post(new LinkFinishedEvent());
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not pop the stack normally; it takes the same up-navigation as the buttons.
        navigateOnSuccess();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabClient = new ClassifiedsCustomTabClient(this);
        // Sets the linked flag on the profile that ProfileRepository returns for the logged-in
        // user.
        ProfileRepository.getInstance().getProfile(UserAccountManager.getInstance().getLoggedInUserId()).setP2pPaypalLinked(true);
        // Posted sticky, so subscribers that register after this moment still receive the success.
        EventBus.getDefault().postSticky(new LinkSuccessEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabClient.unbind();
    }

    final void loadPaymentsData() {
        // Reads the payments URL from the P2P payments config each time; nothing is cached here.
        String paypalPaymentsUrl = AppConfig.getInstance().getP2pPaymentsConfig().getPaymentsUrl();

        tabClient.openUrl(paypalPaymentsUrl);
    }

    private void navigateOnSuccess() {
        Intent parentIntent = NavUtils.getParentActivityIntent(this);

        // True only when a parent exists and NavUtils reports that this activity is not in the
        // parent's task, for example when it was opened from a link into another task; the parent
        // then has to be started as a new task.
        boolean defaultNavigation = parentIntent != null && NavUtils.shouldUpRecreateTask(this, parentIntent);

        if (parentIntent != null) {
            if (defaultNavigation) {
                parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                parentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(parentIntent);
            } else {
                // Within the same task, navigateUpTo finishes the screens down to the existing
                // parent instance.
                NavUtils.navigateUpTo(this, parentIntent);
            }
        }

        // Finishes even when no parent is declared, which also posts LinkFinishedEvent.
        finish();
    }

    private String formatAmountWithCurrency() {
        // The total fee comes from AppComponent and is formatted by ActivityUtils.formatNumber
        // before the symbol is added.
        BigDecimal totalFee = AppComponent.getInstance().getTotalFee();

        SupportedCurrency supportedCurrency = new SupportedCurrency();
        String currencySymbol = SupportedCurrency.getDefaultCurrencySymbol();
        String formattedAmount = ActivityUtils.formatNumber(String.valueOf(totalFee), false);
        String displayAmount = formattedAmount;

        // No space is inserted: with a formatted fee of "2.50" and a symbol of "$", this gives
        // "$2.50" on the left or "2.50$" on the right.
        if (supportedCurrency.showCurrencySymbolOnTheLeft()) {
            displayAmount = currencySymbol + formattedAmount;
        } else {
            displayAmount += currencySymbol;
        }

        return displayAmount;
    }

    private SpannableString buildTermsSpannable() {
        String seeTerms = getString(R.string.SeeTerms);
        SpannableString spannableString;
        TermsClickableSpan clickableSpan = new TermsClickableSpan(this);

        // With fees on, the message gets the price and the formatted fee; with fees off, both of
        // those slots are filled with empty strings and only the terms text varies.
        if (AppComponent.getInstance().isFeeEnabled()) {
            BigDecimal price = AppComponent.getInstance().getPrice();
            spannableString = new SpannableString(
                    String.format(
                        getString(R.string.P2pLinkSuccessTertiaryMessage),
                        price,
                        formatAmountWithCurrency(),
                        seeTerms));
        } else {
            spannableString = new SpannableString(
                    String.format(
                        AppContextHolder.getContext().getString(R.string.P2pLinkSuccessTertiaryMessage),
                        "",
                        "",
                    seeTerms));
        }

        // The span covers the last seeTerms.length() characters, so it lands on the terms text
        // only when that argument comes last in the format string; for a 9-character link in a
        // 120-character message it spans indices 111 to 120.
        spannableString.setSpan(
                clickableSpan,
                spannableString.length() - seeTerms.length(),
                spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
