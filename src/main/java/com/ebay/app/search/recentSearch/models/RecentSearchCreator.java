package com.ebay.app.search.recentSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a RecentSearch from a Parcel written by RecentSearch.writeToParcel. */
class RecentSearchCreator implements Parcelable.Creator<RecentSearch> {
    @Override
    public RecentSearch createFromParcel(Parcel in) {
        return new RecentSearch(in);
    }

    @Override
    public RecentSearch[] newArray(int size) {
        return new RecentSearch[size];
    }
}
