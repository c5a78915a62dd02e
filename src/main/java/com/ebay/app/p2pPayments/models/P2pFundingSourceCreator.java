/*
 * Delegates to P2pFundingSource's Parcel constructor, which sets the read order; newArray supplies
 * a typed array of the requested size.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link P2pFundingSource} back from a parcel.
 */
class P2pFundingSourceCreator implements Parcelable.Creator<P2pFundingSource> {
    @Override
    public P2pFundingSource createFromParcel(Parcel source) {
        return new P2pFundingSource(source);
    }

    @Override
    public P2pFundingSource[] newArray(int size) {
        return new P2pFundingSource[size];
    }
}
