package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SavedSearch from a Parcel that its writeToParcel wrote.
 */
public class SavedSearchCreator implements Parcelable.Creator<SavedSearch> {
    @Override
    public SavedSearch createFromParcel(Parcel in) {
        return new SavedSearch(in);
    }

    @Override
    public SavedSearch[] newArray(int size) {
        return new SavedSearch[size];
    }
}
