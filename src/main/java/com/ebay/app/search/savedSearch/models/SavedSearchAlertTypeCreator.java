package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SavedSearchAlertType from a Parcel that its writeToParcel wrote.
 */
public class SavedSearchAlertTypeCreator implements Parcelable.Creator<SavedSearchAlertType> {
    @Override
    public SavedSearchAlertType createFromParcel(Parcel in) {
        return new SavedSearchAlertType(in);
    }

    @Override
    public SavedSearchAlertType[] newArray(int size) {
        return new SavedSearchAlertType[size];
    }
}
