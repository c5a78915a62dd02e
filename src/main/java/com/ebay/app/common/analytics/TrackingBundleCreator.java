/*
 * Parcelable creator that rebuilds TrackingBundle objects from parcels and makes arrays of them
 * for unparcelling.
 */
package com.ebay.app.common.analytics;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a TrackingBundle back from a parcel. */
class TrackingBundleCreator implements Parcelable.Creator<TrackingBundle> {
    @Override
    public TrackingBundle createFromParcel(Parcel parcel) {
        // TrackingBundle's parcel constructor must read its fields in the order they were written.
        return new TrackingBundle(parcel);
    }

    @Override
    public TrackingBundle[] newArray(int size) {
        return new TrackingBundle[size];
    }
}
