/*
 * Carries an error's message, type and provider between activities as a Parcelable, built through
 * Builder and read through its getters. writeToParcel and the Parcel constructor must keep the
 * same field order: errorType, provider, message.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

public class P2pError implements Parcelable {

    private String message;

    private String errorType;

    private String provider;

    public String getMessage() {
        return message;
    }

    public String getErrorType() {
        return errorType;
    }

    /**
     * Exact, case-sensitive comparison: a null provider or PayPal counts as not paypal, so an
     * error built with only a message, as the step-up launch does, returns true.
     */
    public boolean isNotPaypal() {
        return !"paypal".equals(provider);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.errorType);
        dest.writeString(this.provider);
        dest.writeString(this.message);
    }

    public static final Parcelable.Creator<P2pError> CREATOR = new P2pErrorCreator();

    protected P2pError(Parcel in) {
        this.errorType = in.readString();
        this.provider = in.readString();
        this.message = in.readString();
    }

    public P2pError() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String message;

        private String errorType;

        private String provider;

        public Builder withMessage(final String message) {
            this.message = message;
            return this;
        }

        public Builder withErrorType(final String errorType) {
            this.errorType = errorType;
            return this;
        }

        public Builder withProvider(final String provider) {
            this.provider = provider;
            return this;
        }

        /**
         * Each call returns a new P2pError, so one builder can produce several errors.
         */
        public P2pError build() {
            P2pError error = new P2pError();
            error.message = this.message;
            error.errorType = this.errorType;
            error.provider = this.provider;
            return error;
        }
    }
}
