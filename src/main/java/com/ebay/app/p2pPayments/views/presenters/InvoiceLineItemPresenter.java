package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.common.utils.CurrencyFormatter;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.views.InvoiceLineItemViewContract;
import com.ebay.elnelix.ca.R;

import java.math.BigDecimal;

/**
 * The line items of an invoice while payments carry a fee: the price, the fee on it and what the
 * seller receives (the price less the fee). Without fees there is nothing to itemise.
 */
public class InvoiceLineItemPresenter {
    private final InvoiceLineItemViewContract view;
    private final AppComponent settings;

    public InvoiceLineItemPresenter(InvoiceLineItemViewContract view, AppComponent settings) {
        this.view = view;
        this.settings = settings;
    }

    public void update(P2pPaymentInterface invoice) {
        if (invoice == null || !settings.isFeeEnabled()) {
            view.hideLineItems();
            return;
        }
        BigDecimal price = new BigDecimal(invoice.getAmount());
        BigDecimal fee = settings.calculateFee(invoice.getAmount());
        view.setPriceLabel(R.string.P2pLineItemPrice);
        view.setPriceValue(CurrencyFormatter.format(price, invoice.getCurrencyCode()));
        view.setFeeLabel(R.string.P2pLineItemFee);
        view.setFeeValue(CurrencyFormatter.format(fee, invoice.getCurrencyCode()));
        view.setTotalLabel(R.string.P2pLineItemTotal);
        view.setTotalValue(CurrencyFormatter.format(price.subtract(fee), invoice.getCurrencyCode()));
        view.showLineItems();
    }
}
