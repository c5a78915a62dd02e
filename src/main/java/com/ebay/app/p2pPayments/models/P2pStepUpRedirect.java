/*
 * Stores the step-up address as a string, so it crosses a parcel as one written string and is read
 * back in the same order. getUri parses a new platform Uri from that string on each call.
 */
package com.ebay.app.p2pPayments.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;

/**
 * Where the payer must go to confirm a payment (PayPal's step-up) before paying.
 */
public class P2pStepUpRedirect implements Parcelable {
    private final String uri;

    public P2pStepUpRedirect(URI uri) {
        // A null URI throws a NullPointerException here, before any field is set.
        this.uri = uri.toString();
    }

    protected P2pStepUpRedirect(Parcel in) {
        uri = in.readString();
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
    }

    public static final Creator<P2pStepUpRedirect> CREATOR = new Creator<P2pStepUpRedirect>() {
        @Override
        public P2pStepUpRedirect createFromParcel(Parcel source) {
            return new P2pStepUpRedirect(source);
        }

        @Override
        public P2pStepUpRedirect[] newArray(int size) {
            return new P2pStepUpRedirect[size];
        }
    };
}
