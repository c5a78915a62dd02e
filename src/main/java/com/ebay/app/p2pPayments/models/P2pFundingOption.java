/*
 * Parcels its list of sources with writeTypedList and rebuilds it through
 * P2pFundingSource.CREATOR, so both sides must agree on that single field.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One way to pay: the funding sources that together cover the amount.
 */
public class P2pFundingOption implements Parcelable {
    /**
     * The list is kept and returned as given, not copied, so changes the caller makes show
     * through.
     */
    private final List<P2pFundingSource> fundingSources;

    public P2pFundingOption(List<P2pFundingSource> fundingSources) {
        this.fundingSources = fundingSources;
    }

    protected P2pFundingOption(Parcel in) {
        // A null list written by writeTypedList comes back as null here.
        fundingSources = in.createTypedArrayList(P2pFundingSource.CREATOR);
    }

    public List<P2pFundingSource> getFundingSources() {
        return fundingSources;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(fundingSources);
    }

    public static final Creator<P2pFundingOption> CREATOR = new Creator<P2pFundingOption>() {
        @Override
        public P2pFundingOption createFromParcel(Parcel source) {
            return new P2pFundingOption(source);
        }

        @Override
        public P2pFundingOption[] newArray(int size) {
            return new P2pFundingOption[size];
        }
    };
}
