package com.ebay.app.featurePurchase.models;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/** A listing type an ad can be posted as, at its price. */
public class PurchasableListingType extends PurchasableItem {
    public PurchasableListingType() {
    }

    protected PurchasableListingType(Parcel in) {
        super(in);
    }

    /** The lines of its long description, one a line. */
    public List<String> getLongDescriptionList() {
        List<String> lines = new ArrayList<>();
        if (getOptionDescription() != null) {
            for (String line : getOptionDescription().split("\n")) lines.add(line);
        }
        return lines;
    }

    public static final Creator<PurchasableListingType> CREATOR = new Creator<PurchasableListingType>() {
        @Override
        public PurchasableListingType createFromParcel(Parcel in) {
            return new PurchasableListingType(in);
        }

        @Override
        public PurchasableListingType[] newArray(int size) {
            return new PurchasableListingType[size];
        }
    };
}
