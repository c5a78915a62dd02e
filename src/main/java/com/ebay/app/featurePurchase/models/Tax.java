/*
 * Holds a named tax amount that can be parcelled and compared by value. Both fields are plain
 * strings, null allowed. The parcel constructor reads them in the same order writeToParcel writes
 * them, name first.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A tax on an order: its name and amount (a decimal string). */
public class Tax implements Parcelable {
    private final String mName;
    private final String mAmount;

    public Tax(String name, String amount) {
        mName = name;
        mAmount = amount;
    }

    /**
     * Must read in the order writeToParcel writes: swapping the two reads would put each tax's
     * amount into its name.
     */
    protected Tax(Parcel in) {
        mName = in.readString();
        mAmount = in.readString();
    }

    public String getName() {
        return mName;
    }

    public String getAmount() {
        return mAmount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two taxes are equal when both name and amount match, nulls included; Objects.equals
        // treats two nulls as equal.
        return o instanceof Tax && Objects.equals(mName, ((Tax) o).mName) && Objects.equals(mAmount, ((Tax) o).mAmount);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal taxes always get equal hashes.
        return Objects.hash(mName, mAmount);
    }

    public static final Creator<Tax> CREATOR = new Creator<Tax>() {
        @Override
        public Tax createFromParcel(Parcel in) {
            return new Tax(in);
        }

        @Override
        public Tax[] newArray(int size) {
            return new Tax[size];
        }
    };
}
