/*
 * Holds a search URL and an item URL for one ad slot and lets it pass between Android components
 * as a Parcelable. Equality, hashing and toString all use both URLs, and a null URL counts as a
 * value of its own.
 */
package com.ebay.app.common.models.ad.adTabs;

import android.os.Parcel;
import android.os.Parcelable;

public class TreebayAdSlot implements Parcelable {
    private String mSearchUrl;
    private String mItemUrl;

    public TreebayAdSlot(String searchUrl, String itemUrl) {
        mSearchUrl = searchUrl;
        mItemUrl = itemUrl;
    }

    /**
     * Leaves both URLs null, so this slot equals only another slot whose two URLs are also null.
     */
    public TreebayAdSlot() {
    }

    public String getSearchUrl() {
        return mSearchUrl;
    }

    public String getItemUrl() {
        return mItemUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The search URL is written before the item URL, and createFromParcel reads them back in
        // that same order into the constructor, so reordering either side swaps the two values.
        parcel.writeString(mSearchUrl);
        parcel.writeString(mItemUrl);
    }

    public static final Parcelable.Creator<TreebayAdSlot> CREATOR
            = new Parcelable.Creator<TreebayAdSlot>() {
        public TreebayAdSlot createFromParcel(Parcel in) {
            return new TreebayAdSlot(
                    in.readString(),
                    in.readString()
            );
        }

        public TreebayAdSlot[] newArray(int size) {
            return new TreebayAdSlot[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TreebayAdSlot that = (TreebayAdSlot) o;

        if (mSearchUrl != null ? !mSearchUrl.equals(that.mSearchUrl) : that.mSearchUrl != null)
            return false;
        return !(mItemUrl != null ? !mItemUrl.equals(that.mItemUrl) : that.mItemUrl != null);

    }

    @Override
    public int hashCode() {
        // A null URL hashes as 0, so a slot with only itemUrl set hashes to itemUrl.hashCode().
        // This matches equals, which treats two nulls as equal.
        int result = mSearchUrl != null ? mSearchUrl.hashCode() : 0;
        result = 31 * result + (mItemUrl != null ? mItemUrl.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TreebayAdSlot{" +
                "mSearchUrl='" + mSearchUrl + '\'' +
                ", mItemUrl='" + mItemUrl + '\'' +
                '}';
    }
}
