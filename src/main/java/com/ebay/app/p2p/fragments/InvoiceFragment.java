/*
 * Reads the invoice from the host activity's "invoice" extra, shows its formatted amount and ad
 * title, and re-posts it as a sticky InvoiceEvent on each resume. Send stores the trimmed note on
 * the invoice and creates the payment request for the intent's "conversation_id". On success it
 * opens the seller confirmation, returns RESULT_OK and finishes; on failure it re-enables Send and
 * shows a snackbar. Pending requests are cleared when the fragment is destroyed.
 */
package com.ebay.app.p2p.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.utils.CurrencyFormatter;
import com.ebay.app.p2p.events.InvoiceEvent;
import com.ebay.app.p2pPayments.activities.P2pSellerRequestConfirmationActivity;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository;
import com.ebay.elnelix.ca.R;
import com.google.android.material.snackbar.Snackbar;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The seller reviews the invoice (amount, ad, line items), adds a note and sends it as a payment
 * request in the conversation; the confirmation follows.
 */
public class InvoiceFragment extends BaseFragment {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private EditText messageInput;
    private View sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p2p_invoice_fragment, container, false);
        // The amount string is parsed as a BigDecimal for formatting, so a non-numeric amount
        // throws here.
        P2pInvoice invoice = getInvoice();
        ((TextView) view.findViewById(R.id.p2p_invoice_summary)).setText(getString(R.string.P2pInvoiceSummary,
                CurrencyFormatter.format(new BigDecimal(invoice.getAmount()), invoice.getCurrencyCode()), invoice.getAd().getAdTitle()));
        messageInput = view.findViewById(R.id.p2p_invoice_message);
        sendButton = view.findViewById(R.id.p2p_invoice_send);
        sendButton.setOnClickListener(v -> send());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        P2pInvoice invoice = getInvoice();
        // Posting on each resume keeps the sticky event current: a sticky post replaces the
        // previous InvoiceEvent, so screens that subscribe later get this invoice.
        EventBus.getDefault().postSticky(new InvoiceEvent(invoice, invoice.getAd()));
    }

    @Override
    public void onDestroy() {
        // clear cancels a request that is still running, so its callbacks, which call
        // requireActivity, don't fire after the fragment is gone; the composite stays usable
        // afterwards.
        disposables.clear();
        super.onDestroy();
    }

    private P2pInvoice getInvoice() {
        return requireActivity().getIntent().getParcelableExtra("invoice");
    }

    private void send() {
        P2pInvoice invoice = getInvoice();
        invoice.setMessage(messageInput.getText().toString().trim());
        // The button stays disabled until the request ends, so repeated taps can't create
        // duplicate payment requests; the error path turns it back on.
        sendButton.setEnabled(false);
        disposables.add(PaymentRequestRepository.getInstance()
                .createPaymentRequest(invoice, requireActivity().getIntent().getStringExtra("conversation_id"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payment -> {
                    Activity activity = requireActivity();
                    P2pSellerRequestConfirmationActivity.start(activity, payment);
                    // The result is set before finishing, so the activity that started the invoice
                    // screen sees RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }, error -> {
                    sendButton.setEnabled(true);
                    Snackbar.make(sendButton, R.string.P2pRequestNotSent, Snackbar.LENGTH_LONG).show();
                }));
    }
}
