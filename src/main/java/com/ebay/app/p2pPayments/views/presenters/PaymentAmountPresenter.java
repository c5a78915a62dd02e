package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.views.PaymentAmountViewContract;

/**
 * Fills the amount card: the amount with its currency symbol on the site's side, the ad, "requesting"
 * for the poster's invoice and "sending" for a payment the replier makes, and the fee note while
 * payments carry a fee.
 */
public class PaymentAmountPresenter {
    private final PaymentAmountViewContract view;
    private final AppComponent settings;
    private final SupportedCurrency supportedCurrency;

    public PaymentAmountPresenter(PaymentAmountViewContract view, AppComponent settings, SupportedCurrency supportedCurrency) {
        this.view = view;
        this.settings = settings;
        this.supportedCurrency = supportedCurrency;
    }

    public void update(P2pPaymentInterface invoice, AdSimpleViewModel ad) {
        if (invoice == null) {
            return;
        }
        view.setRequestAmount(invoice.getAmount());
        view.setRequestCurrencySymbol(supportedCurrency.currencyCodeToSymbol(invoice.getCurrencyCode()));
        if (supportedCurrency.showCurrencySymbolOnTheLeft()) {
            view.alignCurrencyBeforeInvoice();
        } else {
            view.alignCurrencyAfterInvoice();
        }
        if (ad != null) {
            view.setTitlePriceImageAdView(ad);
        }
        if (invoice.getOrigin() == P2pPaymentInterface.Origin.POSTER) {
            view.setRequestingTitle();
        } else {
            view.setSendingTitle();
        }
        if (settings.isFeeEnabled()) {
            view.setTransactionFeeInfo(settings.getPrice(), invoice.getCurrencyCode(), settings.getTotalFee());
        } else {
            view.hideTransactionFeeInfo();
        }
    }
}
