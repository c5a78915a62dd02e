/*
 * An immutable map marker: an area geohash and its ad count. It travels as a Parcelable, written
 * and read back field by field.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A marker of the search map: an area (by geohash) and how many ads it holds. */
public class MapMarker implements Parcelable {
    public final String areaGeohash;
    public final int count;

    public MapMarker(String areaGeohash, int count) {
        this.areaGeohash = areaGeohash;
        this.count = count;
    }

    /**
     * Reads in the order writeToParcel writes, string then int. Changing one order without the
     * other mixes the fields up.
     */
    protected MapMarker(Parcel in) {
        areaGeohash = in.readString();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(areaGeohash);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapMarker> CREATOR = new Creator<MapMarker>() {
        @Override
        public MapMarker createFromParcel(Parcel in) {
            return new MapMarker(in);
        }

        @Override
        public MapMarker[] newArray(int size) {
            return new MapMarker[size];
        }
    };
}
