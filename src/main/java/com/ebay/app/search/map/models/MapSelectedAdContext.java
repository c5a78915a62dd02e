/*
 * An immutable record of the selected ad id plus the map camera's target and zoom. Its getters let
 * the map be restored. It is Parcelable, so it can be saved or passed between screens, and the
 * parcel constructor and writeToParcel must keep the same field order: id, target, zoom.
 */
package com.ebay.app.search.map.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/** The ad selected on the map, with where the map looked, so the map can be shown again as it was. */
public class MapSelectedAdContext implements Parcelable {
    private final String mAdId;
    private final LatLng mCameraTarget;
    private final float mCameraZoom;

    public MapSelectedAdContext(String adId, LatLng cameraTarget, float cameraZoom) {
        mAdId = adId;
        mCameraTarget = cameraTarget;
        mCameraZoom = cameraZoom;
    }

    protected MapSelectedAdContext(Parcel in) {
        mAdId = in.readString();
        // LatLng is a library Parcelable, so its own class loader is given to rebuild it.
        mCameraTarget = in.readParcelable(LatLng.class.getClassLoader());
        mCameraZoom = in.readFloat();
    }

    public String getAdId() {
        return mAdId;
    }

    public LatLng getCameraTarget() {
        return mCameraTarget;
    }

    public float getCameraZoom() {
        return mCameraZoom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAdId);
        // writeParcelable also records the class, and a null target is written as null and read
        // back as null.
        dest.writeParcelable(mCameraTarget, flags);
        dest.writeFloat(mCameraZoom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapSelectedAdContext> CREATOR = new Creator<MapSelectedAdContext>() {
        @Override
        public MapSelectedAdContext createFromParcel(Parcel in) {
            return new MapSelectedAdContext(in);
        }

        @Override
        public MapSelectedAdContext[] newArray(int size) {
            return new MapSelectedAdContext[size];
        }
    };
}
