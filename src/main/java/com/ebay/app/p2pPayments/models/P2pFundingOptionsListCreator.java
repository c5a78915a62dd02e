/*
 * Hands the parcel to P2pFundingOptionsList's Parcel constructor, which sets the read order;
 * newArray gives Android a typed array of the requested size.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link P2pFundingOptionsList} back from a parcel.
 */
class P2pFundingOptionsListCreator implements Parcelable.Creator<P2pFundingOptionsList> {
    @Override
    public P2pFundingOptionsList createFromParcel(Parcel source) {
        return new P2pFundingOptionsList(source);
    }

    @Override
    public P2pFundingOptionsList[] newArray(int size) {
        return new P2pFundingOptionsList[size];
    }
}
