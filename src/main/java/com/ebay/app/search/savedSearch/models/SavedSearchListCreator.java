package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SavedSearchList from a Parcel that its writeToParcel wrote.
 */
public class SavedSearchListCreator implements Parcelable.Creator<SavedSearchList> {
    @Override
    public SavedSearchList createFromParcel(Parcel in) {
        return new SavedSearchList(in);
    }

    @Override
    public SavedSearchList[] newArray(int size) {
        return new SavedSearchList[size];
    }
}
