package com.ebay.app.p2p.events;

import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;

/** The invoice or payment request a P2P screen shows, with its ad (posted sticky). */
public class InvoiceEvent {
    private final P2pPaymentInterface invoice;
    private final AdSimpleViewModel ad;

    public InvoiceEvent(P2pPaymentInterface invoice, AdSimpleViewModel ad) {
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
