package com.ebay.app.p2p.events;

import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;

/** The payment request the seller is making, with its ad (posted sticky). */
public class PaymentRequestEvent {
    private final P2pPaymentInterface invoice;
    private final AdSimpleViewModel ad;

    public PaymentRequestEvent(P2pPaymentInterface invoice, AdSimpleViewModel ad) {
        this.invoice = invoice;
        this.ad = ad;
    }

    public P2pPaymentInterface getInvoice() {
        return invoice;
    }

    public AdSimpleViewModel getAd() {
        return ad;
    }
}
