/*
 * Holds the three strings that identify a cluster search and lets them travel between Android
 * components as a Parcelable. Equality and hashing both cover all three fields and treat nulls as
 * values, and the class has no setters, so its fields change only when it is constructed or
 * rebuilt from a Parcel.
 */
package com.ebay.app.search.map.repositories;

import android.os.Parcel;
import android.os.Parcelable;

 public class ClusterAdSearchParameters implements Parcelable {
    private String clusterId;
    private String searchQuery;
    private String categoryId;

    public ClusterAdSearchParameters(String clusterId, String searchQuery, String categoryId) {
        this.clusterId = clusterId;
        this.searchQuery = searchQuery;
        this.categoryId = categoryId;
    }

    public String getClusterId() {
        return clusterId;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass is never equal to an instance of
        // this class.
        if (o == null || ClusterAdSearchParameters.class != o.getClass()) return false;

        ClusterAdSearchParameters that = (ClusterAdSearchParameters) o;

        // Null-safe: two null ids count as equal, while one null and one non-null id do not.
        if (clusterId != null ? !clusterId.equals(that.clusterId) : that.clusterId != null) return false;
        if (searchQuery != null ? !searchQuery.equals(that.searchQuery) : that.searchQuery != null)
            return false;
        return categoryId != null ? categoryId.equals(that.categoryId) : that.categoryId == null;

    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals checks, using 31 as the multiplier and 0 for
        // null, so equal objects always get equal hashes.
        int result = clusterId != null ? clusterId.hashCode() : 0;
        result = 31 * result + (searchQuery != null ? searchQuery.hashCode() : 0);
        result = 31 * result + (categoryId != null ? categoryId.hashCode() : 0);
        return result;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, or the fields would
        // come back swapped.
        dest.writeString(this.clusterId);
        dest.writeString(this.searchQuery);
        dest.writeString(this.categoryId);
    }

    protected ClusterAdSearchParameters(Parcel in) {
        this.clusterId = in.readString();
        this.searchQuery = in.readString();
        this.categoryId = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Creator<ClusterAdSearchParameters> CREATOR = new Creator<ClusterAdSearchParameters>() {
        @Override
        public ClusterAdSearchParameters createFromParcel(Parcel source) {
            return new ClusterAdSearchParameters(source);
        }

        @Override
        public ClusterAdSearchParameters[] newArray(int size) {
            return new ClusterAdSearchParameters[size];
        }
    };
}
