/*
 * Confirmation screen shown after a seller sends a payment request. It shows the request amount
 * with the default currency symbol before or after it. Both actions post a sticky
 * SellerRequestConfirmedEvent and close the screen. There is no third, linked message, and no
 * screen view is tracked.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;

import com.ebay.app.common.activities.ConfirmationBaseActivity;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.p2p.events.SellerRequestConfirmedEvent;
import com.ebay.app.p2pPayments.models.P2pPayment;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;

public class P2pSellerRequestConfirmationActivity extends ConfirmationBaseActivity {

    public static void start(Context context, P2pPayment invoice) {
        Intent intent = new Intent(context, P2pSellerRequestConfirmationActivity.class);
        // Only the amount is passed; the secondary message is a fixed string with no placeholders
        // filled.
        intent.putExtra("payment_amount", invoice.getAmount());
        context.startActivity(intent);
    }

    @Override
    protected String getPrimaryMessage() {
        String formattedNumber = getIntent().getStringExtra("payment_amount");
        String currencySymbol = SupportedCurrency.getDefaultCurrencySymbol();
        String adjustedAmount;

        SupportedCurrency supportedCurrency = new SupportedCurrency();

        // Example: an amount extra of "12.00" with a "$" symbol shows "$12.00" on the left or
        // "12.00$" on the right, with no space added.
        if (supportedCurrency.showCurrencySymbolOnTheLeft()) {
            adjustedAmount = currencySymbol + formattedNumber;
        } else {
            adjustedAmount = formattedNumber + currencySymbol;
        }

        String message = getString(R.string.p2pSellerRequestConfirmationPrimarySuccessMessage);
        return String.format(message, adjustedAmount);
    }

    @Override
    protected String getSecondaryMessage() {
        return getString(R.string.p2pSellerRequestConfirmationSecondarySuccessMessage);
    }

    @Override
    protected Spanned getSpannedMessage() {
        // Returns null, so there is no third, linked message.
        return null;
    }

    @Override
    protected void onPrimaryAction() {
        // Sticky, so a subscriber that registers after this screen closes still receives the
        // confirmation; the secondary action does the same.
        EventBus.getDefault().postSticky(new SellerRequestConfirmedEvent());
        finish();
    }

    @Override
    protected void onSecondaryAction() {
        EventBus.getDefault().postSticky(new SellerRequestConfirmedEvent());
        finish();
    }

    @Override
    protected void trackScreen() {
        // Not tracked
    }
}
