/*
 * Keeps the relation and path of one extended-info link as final strings and carries the pair
 * through a Parcel, so it can be handed to another component.
 */
package com.ebay.app.common.models.ad.extendedInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A link to extended information on an ad: its relation and the path to load it from.
 */
public class ExtendedInfo implements Parcelable {
    public static final Creator<ExtendedInfo> CREATOR = new Creator<ExtendedInfo>() {
        @Override
        public ExtendedInfo createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first string read is rel and the
            // second is path, matching the order writeToParcel writes them.
            return new ExtendedInfo(in.readString(), in.readString());
        }

        @Override
        public ExtendedInfo[] newArray(int size) {
            return new ExtendedInfo[size];
        }
    };

    private final String rel;
    private final String path;

    public ExtendedInfo(String rel, String path) {
        this.rel = rel;
        this.path = path;
    }

    public String getRel() {
        return rel;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rel);
        dest.writeString(path);
    }
}
