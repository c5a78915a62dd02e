/*
 * Pre-fills the field with the invoice's amount and checks the entry on Next in a fixed order:
 * missing or unparsable, then not positive after rounding, then over PriceLimitChecker's limit.
 * Each failure shows as an error on the field. A valid amount is rounded to cents and written into
 * the invoice, which is posted as a sticky PaymentRequestEvent before the invoice screen starts
 * with the argument's request code.
 */
package com.ebay.app.p2p.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.p2p.events.PaymentRequestEvent;
import com.ebay.app.p2pPayments.activities.P2pInvoiceActivity;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.paypal.utils.PriceLimitChecker;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The seller enters the amount to request for the ad (the ad's price to start with); an empty,
 * zero or negative amount, or one over PayPal's limit, is refused. Next reviews it in the invoice.
 */
public class PaymentAmountFragment extends BaseFragment {
    /**
     * The argument key under which P2pFragmentFactory stores the request code that next passes on.
     */
    static final String REQUEST_CODE = "request_code";
    private EditText amountInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p2p_enter_amount_fragment, container, false);
        P2pInvoice invoice = getInvoice();
        ((TextView) view.findViewById(R.id.p2p_amount_ad_title)).setText(invoice.getAd().getAdTitle());
        amountInput = view.findViewById(R.id.p2p_amount_input);
        amountInput.setText(invoice.getAmount());
        view.findViewById(R.id.p2p_amount_next).setOnClickListener(v -> next());
        return view;
    }

    private P2pInvoice getInvoice() {
        return requireActivity().getIntent().getParcelableExtra("invoice");
    }

    private void next() {
        String text = amountInput.getText().toString().trim();
        BigDecimal amount;
        try {
            // Empty or unparsable text, such as "1,000", leaves amount null.
            amount = text.isEmpty() ? null : new BigDecimal(text);
        } catch (NumberFormatException e) {
            amount = null;
        }
        if (amount == null) {
            amountInput.setError(getString(R.string.P2pAmountRequired));
        } else if (amount.setScale(2, RoundingMode.HALF_UP).signum() <= 0) {
            amountInput.setError(getString(R.string.P2pAmountMustBePositive));
        } else if (new PriceLimitChecker().isOverPayPalLimit(text)) {
            amountInput.setError(getString(R.string.P2pAmountOverLimit, PriceLimitChecker.PAYPAL_LIMIT.toPlainString()));
        } else {
            P2pInvoice invoice = getInvoice();
            // The amount is stored as a plain string with two decimals: "12.5" becomes "12.50" and
            // "1E+2" becomes "100.00".
            invoice.setAmount(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            EventBus.getDefault().postSticky(new PaymentRequestEvent(invoice, invoice.getAd()));
            P2pInvoiceActivity.launchForResult(requireActivity(), requireArguments().getInt(REQUEST_CODE), invoice,
                    requireActivity().getIntent().getStringExtra("conversation_id"));
        }
    }
}
