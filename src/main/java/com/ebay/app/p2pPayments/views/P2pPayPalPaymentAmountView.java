/*
 * Shows the payment title, the amount with its currency symbol, optional fee information and a
 * summary of the ad being paid for. A PaymentAmountPresenter, built with the P2P payment settings
 * from AppConfig and a new SupportedCurrency, decides which title to use, which side of the amount
 * the symbol goes on, and whether the fee line is shown. Both sticky PaymentRequestEvent and
 * InvoiceEvent pass their invoice and ad to the same presenter update on the main thread.
 * Whichever of the two is delivered last sets the display. Events arrive only while the window is
 * visible, because registration follows window visibility.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.CurrencyFormatter;
import com.ebay.app.common.views.ad.TitlePriceImageAdView;
import com.ebay.app.p2pPayments.views.presenters.PaymentAmountPresenter;
import com.ebay.app.p2p.events.InvoiceEvent;
import com.ebay.app.p2p.events.PaymentRequestEvent;
import com.ebay.elnelix.ca.R;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presents the currency and invoice amount for paypal payment
 */
public class P2pPayPalPaymentAmountView extends RelativeLayout implements PaymentAmountViewContract {
    private TextView requestTitle;
    private TextView transactionFeeInfo;
    /**
     * Public, unlike the other views, so code outside this class can reach the symbol TextView.
     */
    public TextView currencySymbol;
    private TextView invoiceAmount;
    private TitlePriceImageAdView titlePriceImageAdView;

    private PaymentAmountPresenter presenter;

    public P2pPayPalPaymentAmountView(Context context) {
        this(context,null);
    }

    public P2pPayPalPaymentAmountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2pPayPalPaymentAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (this.isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.p2p_paypal_payment_amount,this,true);

        requestTitle = findViewById(R.id.request_title);
        transactionFeeInfo = findViewById(R.id.transaction_fee_info);
        currencySymbol = findViewById(R.id.currency_symbol);
        invoiceAmount = findViewById(R.id.invoice_amount);
        titlePriceImageAdView = findViewById(R.id.titlePriceImageAdView);

        // The presenter gets the P2P settings and currency helper at construction, so a settings
        // change needs a new view instance.
        presenter = new PaymentAmountPresenter(this, AppConfig.getInstance().getP2pPaymentSettings(), new SupportedCurrency());
    }

    @Override
    public void setRequestAmount(String amount) {
        invoiceAmount.setText(amount);
    }


    @Override
    public void setRequestCurrencySymbol(String currencySymbolString) {
        currencySymbol.setText(currencySymbolString);
    }

    @Override
    public void setTitlePriceImageAdView(AdSimpleViewModel ad) {
        titlePriceImageAdView.setAd(ad);
    }

    @Override
    public void setSendingTitle() {
        requestTitle.setText(R.string.YouAreSendingTheSeller);
    }

    @Override
    public void setRequestingTitle() {
        requestTitle.setText(R.string.YouAreRequesting);
    }

    @Override
    public void showTransactionFeeInfo() {
        transactionFeeInfo.setVisibility(VISIBLE);
    }

    @Override
    public void hideTransactionFeeInfo() {
        transactionFeeInfo.setVisibility(GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PaymentRequestEvent event) {
        // Both event types lead to the same update, so payment requests and invoices are displayed
        // the same way.
        presenter.update(event.getInvoice(),event.getAd());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(InvoiceEvent event) {
        presenter.update(event.getInvoice(),event.getAd());
    }


    @Override
    public void alignCurrencyBeforeInvoice() {
        // Places the symbol left of the amount by changing the existing layout params;
        // setLayoutParams then requests a new layout.
        LayoutParams layoutParams = (LayoutParams) currencySymbol.getLayoutParams();
        layoutParams.addRule(LEFT_OF, R.id.invoice_amount);
        currencySymbol.setLayoutParams(layoutParams);
    }

    @Override
    public void alignCurrencyAfterInvoice() {
        LayoutParams layoutParams = (LayoutParams) currencySymbol.getLayoutParams();
        // Mirror of alignCurrencyBeforeInvoice, placing the symbol to the right of the amount.
        layoutParams.addRule(RIGHT_OF, R.id.invoice_amount);
        currencySymbol.setLayoutParams(layoutParams);
    }

    @Override
    public void setTransactionFeeInfo(BigDecimal livePrice, String currencyCode, BigDecimal feeAmount) {
        // The resource string is a format with two arguments: the live price, passed as the raw
        // BigDecimal, and the fee, formatted by CurrencyFormatter with the given currency code.
        String formatter = getContext().getString(R.string.P2PFeeInfoNextToTitle);
        CharSequence text = String.format(formatter,
                livePrice,
                CurrencyFormatter.format(feeAmount,currencyCode));
        transactionFeeInfo.setText(text);
        // Setting the fee text also shows it, so no separate showTransactionFeeInfo call is
        // needed.
        transactionFeeInfo.setVisibility(VISIBLE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // Avoids registering twice, which EventBus rejects; on registration both sticky event
            // types are delivered at once if present.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Any state other than VISIBLE stops delivery until the window is shown again.
            eventBus.unregister(this);
        }
    }
}
