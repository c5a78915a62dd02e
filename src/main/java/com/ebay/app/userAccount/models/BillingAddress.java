/*
 * An address of six fields that is fixed once built and can pass between Android components as a
 * Parcelable. The parcel constructor reads the six strings in the order writeToParcel writes them.
 * equals and hashCode use all six fields through the null-tolerant Objects helpers, so two
 * addresses with the same values, nulls included, are equal.
 */
package com.ebay.app.userAccount.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The billing address of a user, as the profile holds it and a feature purchase sends it.
 */
public class BillingAddress implements Parcelable {
    /**
     * Every field is final and may be null, because no constructor checks its arguments.
     */
    private final String mStreet;
    private final String mAdditionalDeliveryInfo;
    private final String mCity;
    private final String mState;
    private final String mZipCode;
    private final String mCountry;

    public BillingAddress(String street, String additionalDeliveryInfo, String city, String state, String zipCode,
                          String country) {
        mStreet = street;
        mAdditionalDeliveryInfo = additionalDeliveryInfo;
        mCity = city;
        mState = state;
        mZipCode = zipCode;
        mCountry = country;
    }

    /**
     * Copy constructor. Strings cannot change, so sharing their references gives a separate copy.
     * Passing null throws a NullPointerException.
     */
    public BillingAddress(BillingAddress from) {
        this(from.mStreet, from.mAdditionalDeliveryInfo, from.mCity, from.mState, from.mZipCode, from.mCountry);
    }

    /**
     * Reads street, additional delivery info, city, state, zip code and country in that order.
     * Java evaluates the arguments left to right, which matches the order of writeToParcel.
     */
    protected BillingAddress(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getStreet() {
        return mStreet;
    }

    public String getAdditionalDeliveryInfo() {
        return mAdditionalDeliveryInfo;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public String getCountry() {
        return mCountry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BillingAddress)) return false;
        BillingAddress that = (BillingAddress) o;
        // Uses instanceof, so an instance of a subclass with the same six values counts as equal.
        return Objects.equals(mStreet, that.mStreet) && Objects.equals(mAdditionalDeliveryInfo, that.mAdditionalDeliveryInfo)
                && Objects.equals(mCity, that.mCity) && Objects.equals(mState, that.mState)
                && Objects.equals(mZipCode, that.mZipCode) && Objects.equals(mCountry, that.mCountry);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal addresses give equal hashes.
        // Objects.hash counts a null field as 0.
        return Objects.hash(mStreet, mAdditionalDeliveryInfo, mCity, mState, mZipCode, mCountry);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. Swapping two lines here without the same change
        // in the parcel constructor would swap those fields, for example reading the city back as
        // the state.
        dest.writeString(mStreet);
        dest.writeString(mAdditionalDeliveryInfo);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mZipCode);
        dest.writeString(mCountry);
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR, which Android uses
     * to rebuild instances from a parcel.
     */
    public static final Creator<BillingAddress> CREATOR = new Creator<BillingAddress>() {
        @Override
        public BillingAddress createFromParcel(Parcel in) {
            return new BillingAddress(in);
        }

        @Override
        public BillingAddress[] newArray(int size) {
            return new BillingAddress[size];
        }
    };
}
