/*
 * Rebuilds an invoice from a parcel by handing the parcel to the invoice's parcel constructor, and
 * makes invoice arrays of the requested size.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link P2pInvoice} back from a parcel.
 */
class P2pInvoiceCreator implements Parcelable.Creator<P2pInvoice> {
    @Override
    public P2pInvoice createFromParcel(Parcel source) {
        return new P2pInvoice(source);
    }

    @Override
    public P2pInvoice[] newArray(int size) {
        return new P2pInvoice[size];
    }
}
