package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;

import com.ebay.app.common.activities.ConfirmationBaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.p2pPayments.models.P2pPayment;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.elnelix.ca.R;

public class P2pPaymentConfirmationActivity extends ConfirmationBaseActivity {

    public static void start(Context context, P2pPayment invoice) {
        // The confirmation shows the logged-in user's email.
        launch(context, invoice, UserAccountManager.getInstance().getEmail());
    }

    @Override
    protected String getPrimaryMessage() {
        // The amount must be stored as a String. getStringExtra returns null for any other type.
        String formattedNumber = getIntent().getStringExtra("payment_amount");
        String currencySymbol = SupportedCurrency.getDefaultCurrencySymbol();
        String adjustedAmount;

        SupportedCurrency supportedCurrency = new SupportedCurrency();

        // With symbol "$" and amount "12.50" this yields "$12.50", or "12.50$" when the symbol
        // goes on the right.
        if (supportedCurrency.showCurrencySymbolOnTheLeft()) {
            adjustedAmount = currencySymbol + formattedNumber;
        } else {
            adjustedAmount = formattedNumber + currencySymbol;
        }

        String message = getString(R.string.p2pPaymentConfirmationPrimarySuccessMessage);
        return String.format(message, adjustedAmount);
    }

    @Override
    protected String getSecondaryMessage() {
        String message = getString(R.string.p2pPaymentConfirmationSecondarySuccessMessage);

        String userEmail = getIntent().getStringExtra("user_email");
        // Templates without a placeholder are shown unchanged. A missing email would be formatted
        // as "null".
        if (message.contains("%s")) {
            message = String.format(message, userEmail);
        }

        return message;
    }

    @Override
    protected Spanned getSpannedMessage() {
        return null;
    }

    @Override
    protected void onPrimaryAction() {
        finish();
    }

    @Override
    protected void onSecondaryAction() {
        finish();
    }

    public static void launch(Context context, P2pPayment payment, String userEmail) {
        Intent intent = new Intent(context, P2pPaymentConfirmationActivity.class);
        // Written as whatever getAmount returns. getPrimaryMessage reads it back as a String.
        intent.putExtra("payment_amount", payment.getAmount());
        intent.putExtra("user_email", userEmail);
        context.startActivity(intent);
    }

    @Override
    protected void trackScreen() {
        new AnalyticsTracker().trackScreenView("P2PPaymentSentSuccess");
    }
}
