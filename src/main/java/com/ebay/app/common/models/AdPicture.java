/*
 * Describes one ad picture: a map of image URLs keyed by variant, a local file path and a dirty
 * flag. The URL getters look up keys taken from the shared AppConfig. Gson stores the three data
 * fields under short JSON names and skips the transient config. The Parcel form writes the path,
 * then the flag, then the map, and the Parcel constructor reads them back in that order.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.config.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class AdPicture implements Parcelable {
    public static final Creator<AdPicture> CREATOR = new Creator<AdPicture>() {

        public AdPicture createFromParcel(Parcel in) {
            return new AdPicture(in);
        }

        public AdPicture[] newArray(int size) {
            return new AdPicture[size];
        }
    };
    /**
     * transient keeps this out of Gson output. The field initializer runs in every constructor,
     * including the Parcel one.
     */
    transient AppConfig mAppConfig = AppConfig.getInstance();
    @SerializedName("d")
    private final Map<String, String> mImageUrls;
    @SerializedName("c")
    private boolean mDirty;
    @SerializedName("b")
    private String mLocalPath;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public AdPicture() {
        this.mImageUrls = new HashMap();
    }

    /**
     * A picture built from a local path starts dirty; the no-argument constructor leaves it not
     * dirty.
     */
    public AdPicture(String localPath) {
        this.mImageUrls = new HashMap();
        this.mLocalPath = localPath;
        this.mDirty = true;
    }

    public String getLocalPath() {
        return this.mLocalPath;
    }

    public void setLocalPath(String localPath) {
        this.mLocalPath = localPath;
    }

    /**
     * Each URL getter returns null when the map has no entry for the configured key.
     */
    public String getAdListUrl() {
        return this.mImageUrls.get(this.mAppConfig.getAdListImageKey());
    }

    public String getAdZoomUrl() {
        return this.mImageUrls.get(this.mAppConfig.getAdZoomImageKey());
    }

    public String getDetailsUrl() {
        return this.mImageUrls.get(this.mAppConfig.getDetailsImageKey());
    }

    public String getNormalUrl() {
        return this.mImageUrls.get(this.mAppConfig.getNormalImageKey());
    }

    public String getPapiImageUrl() {
        return this.mImageUrls.get(this.mAppConfig.getPapiImageKey());
    }

    public Map<String, String> getImageUrls() {
        return this.mImageUrls;
    }

    public boolean isDirty() {
        return this.mDirty;
    }

    public void setDirty(boolean dirty) {
        this.mDirty = dirty;
    }

    @Override
    public String toString() {
        String localPath = this.mLocalPath;
        return "AdPicture{mLocalPath='" + localPath + "', mDirty=" + this.mDirty + ", mImageUrls=" + this.mImageUrls + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AdPicture.class != o.getClass()) {
            return false;
        }
        AdPicture picture = (AdPicture) o;
        if (this.mDirty != picture.mDirty) {
            return false;
        }
        String localPath = this.mLocalPath;
        if (localPath != null) {
            if (!localPath.equals(picture.mLocalPath)) {
                return false;
            }
        } else if (picture.mLocalPath != null) {
            return false;
        }
        if (this.mImageUrls.equals(picture.mImageUrls)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String localPath = this.mLocalPath;
        // Combines the same three fields as equals with the 31-multiplier pattern.
        return ((((localPath != null ? localPath.hashCode() : 0) * 31) + (this.mDirty ? 1 : 0)) * 31) + this.mImageUrls.hashCode();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mLocalPath);
        dest.writeByte(this.mDirty ? (byte) 1 : 0);
        dest.writeMap(this.mImageUrls);
    }

    protected AdPicture(Parcel in) {
        this.mImageUrls = new HashMap();
        this.mLocalPath = in.readString();
        this.mDirty = in.readByte() != 0;
        // readMap fills the map the constructor just created, using this class's loader to read
        // the values.
        in.readMap(this.mImageUrls, AdPicture.class.getClassLoader());
    }
}
