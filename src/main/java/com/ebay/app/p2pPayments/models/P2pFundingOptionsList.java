/*
 * Holds the payer's funding options together with whether step-up authentication is needed and
 * where to send the user for it. Builder fixes the step-up flag at creation, takes the options and
 * a java.net.URI, and wraps that URI in a P2pStepUpRedirect on build. getStepUpUri hands it back
 * as an android Uri. The parcel form stores the flag, redirect and list in a fixed order that the
 * Parcel constructor reads back.
 */
package com.ebay.app.p2pPayments.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;
import java.util.List;

/**
 * This class contains the list of funding options available to the payer.
 */
public class P2pFundingOptionsList implements Parcelable {
    private List<P2pFundingOption> fundingOptions;

    private boolean stepUpRequired;

    private P2pStepUpRedirect stepUpRedirect;

    public List<P2pFundingOption> getFundingOptions() {
        return fundingOptions;
    }

    public boolean isStepUpRequired() {
        return stepUpRequired;
    }

    /**
     * Null when no redirect URI was given to the builder.
     */
    public Uri getStepUpUri() {
        return stepUpRedirect != null ? stepUpRedirect.getUri() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as 1 or 0; any value other than 1 reads back as false.
        dest.writeInt(this.stepUpRequired ? 1 : 0);
        dest.writeParcelable(this.stepUpRedirect, flags);
        // A null list is written as a marker, and createTypedArrayList then reads it back as null.
        dest.writeTypedList(this.fundingOptions);
    }

    protected P2pFundingOptionsList(Parcel in) {
        this.stepUpRequired = in.readInt() == 1;
        // read in the same order as written by writeToParcel
        this.stepUpRedirect = in.readParcelable(P2pStepUpRedirect.class.getClassLoader());
        this.fundingOptions = in.createTypedArrayList(P2pFundingOption.CREATOR);
    }

    public static final Parcelable.Creator<P2pFundingOptionsList> CREATOR = new P2pFundingOptionsListCreator();

    public P2pFundingOptionsList() {
    }

    public static Builder builder(final boolean stepUpRequired) {
        return new Builder(stepUpRequired);
    }

    public static class Builder {
        private final boolean stepUpRequired;

        private List<P2pFundingOption> fundingOptions;

        private URI stepUpRedirect;

        // Only intended to be created using P2pFundingOptionsList.builder.
        Builder(final boolean stepUpRequired) {
            this.stepUpRequired = stepUpRequired;
        }

        public Builder withFundingOptions(final List<P2pFundingOption> fundingOptions) {
            this.fundingOptions = fundingOptions;
            return this;
        }

        public Builder withStepUpRedirect(final URI stepUpRedirect) {
            this.stepUpRedirect = stepUpRedirect;
            return this;
        }

        public P2pFundingOptionsList build() {
            P2pFundingOptionsList list = new P2pFundingOptionsList();
            list.stepUpRequired = this.stepUpRequired;
            list.fundingOptions = this.fundingOptions;
            list.stepUpRedirect = this.stepUpRedirect != null ? new P2pStepUpRedirect(stepUpRedirect) : null;
            return list;
        }
    }

}
