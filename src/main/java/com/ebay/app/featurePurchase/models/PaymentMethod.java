/*
 * Holds a payment method's id and the drawable of its card picture, and can pass through a Parcel.
 * Equality and hash code depend on the id alone.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** How an order is paid: the method's id and the card's picture. */
public class PaymentMethod implements Parcelable {
    private final String mId;
    public final int mCardDrawableResource;

    public PaymentMethod(String id, int cardDrawableResource) {
        mId = id;
        mCardDrawableResource = cardDrawableResource;
    }

    /**
     * Fields are read in the same order writeToParcel writes them, so the two methods must change
     * together.
     */
    protected PaymentMethod(Parcel in) {
        mId = in.readString();
        mCardDrawableResource = in.readInt();
    }

    public String getId() {
        return mId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mCardDrawableResource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // The drawable is ignored, so two methods with the same id but different pictures are
        // equal. hashCode also uses only the id, which keeps the two consistent.
        return o instanceof PaymentMethod && Objects.equals(mId, ((PaymentMethod) o).mId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mId);
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
