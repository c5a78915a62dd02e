/*
 * PurchasableFeature is a purchasable item that adds a long description, a grouped flag and a
 * checked flag to the fields it inherits, and it can tell whether it is the listing fee by
 * comparing its name with the configured listing-fee name. It is Parcelable: writeToParcel writes
 * the inherited fields first and then its own three fields, and the Parcel constructor reads them
 * back in that same order.
 */
package com.ebay.app.featurePurchase.models;

import androidx.annotation.StringRes;
import com.ebay.app.R;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.config.AppConfig;

public class PurchasableFeature extends PurchasableItem {
    /** The short name of the feature (a string resource), as a snackbar action shows it. */
    @StringRes
    public int shortFeatureNameId = R.string.feature_short_name;
    private String mLongDescription;
    private boolean mIsFeatureGrouped;
    /**
     * Starts as true, so a feature made with the no-arg constructor counts as selected until
     * setChecked(false) is called.
     */
    private boolean mIsChecked = true;

    public String getLongDescription() {
        return mLongDescription;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public boolean isFeatureGrouped() {
        return mIsFeatureGrouped;
    }

    public boolean isListingFee() {
        // Uses String.equals, so the match is exact and case-sensitive against the name from
        // AppConfig.
        return getName().equals(AppConfig.getConfig().getListingFeeName());
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public void setIsFeatureGrouped(boolean featureGrouped) {
        mIsFeatureGrouped = featureGrouped;
    }

    public void setLongDescription(String longDescription) {
        mLongDescription = longDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first, so the Parcel constructor must call super(in)
        // before reading; the order after that is description, grouped, checked.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mLongDescription);
        // Each boolean takes one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.mIsFeatureGrouped ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves the description null, grouped false and checked true.
     */
    public PurchasableFeature() {
    }

    protected PurchasableFeature(Parcel in) {
        super(in);
        this.mLongDescription = in.readString();
        this.mIsFeatureGrouped = in.readByte() != 0;
        this.mIsChecked = in.readByte() != 0;
    }

    /**
     * PurchasableFeatureList uses this CREATOR with createTypedArrayList to rebuild each element.
     */
    public static final Parcelable.Creator<PurchasableFeature> CREATOR = new Parcelable.Creator<PurchasableFeature>() {
        @Override
        public PurchasableFeature createFromParcel(Parcel source) {
            return new PurchasableFeature(source);
        }

        @Override
        public PurchasableFeature[] newArray(int size) {
            return new PurchasableFeature[size];
        }
    };
}
