/*
 * A Parcelable.Creator for FlagAdReason: createFromParcel hands the parcel to FlagAdReason's
 * Parcel constructor, and newArray returns an empty array of the requested size.
 */
package com.ebay.app.flagAds.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link FlagAdReason} back from a parcel.
 */
class FlagAdReasonCreator implements Parcelable.Creator<FlagAdReason> {
    @Override
    public FlagAdReason createFromParcel(Parcel source) {
        return new FlagAdReason(source);
    }

    @Override
    public FlagAdReason[] newArray(int size) {
        return new FlagAdReason[size];
    }
}
