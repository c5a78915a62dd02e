/*
 * Holds an error reply of the payment API, either read from an error stream by Gson or built
 * locally for a network failure. parse never throws: empty or malformed input yields an instance
 * whose fields are all null. Callers must therefore expect a null code, message and source.
 */
package com.ebay.app.p2pPayments.models.raw;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Deserialized error response for P2P payments
 */

public class RawP2pError {

    public enum Source {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("platform")
        PLATFORM("platform"),
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("paypal")
        PAYPAL("paypal");

        private final String value;

        Source(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("errorCode")
    private String errorCode;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("message")
    private String message;

    /**
     * Gson maps the two known source strings to the constants, and any other string leaves this
     * field null.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("source")
    private Source source;

    private RawP2pError() {
    }

    private RawP2pError(String message, Source source, String errorCode) {
        this.message = message;
        this.source = source;
        this.errorCode = errorCode;
    }

    private static RawP2pError empty() {
        return new RawP2pError();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Gives the wire string, for example "platform", or null when the reply carried no known
     * source.
     */
    public String getSource() {
        return source != null ? source.toString() : null;
    }

    /**
     * Marks the error as coming from the platform and uses the string form of the shared
     * network-failure code as its error code.
     */
    public static RawP2pError networkFailure(final String message) {
        return new RawP2pError(message, Source.PLATFORM, ApiErrorCode.NETWORK_FAILURE_ERROR.toString());
    }

    /**
     * fromJson returns null for an empty stream and throws on malformed JSON. Both cases fall back
     * to an empty instance, so the result is never null.
     */
    public static RawP2pError parse(InputStream errorStream) {
        try {
            RawP2pError error = new GsonBuilder().create().fromJson(new InputStreamReader(errorStream), RawP2pError.class);
            return error != null ? error : empty();
        } catch (Exception e) {
            return empty();
        }
    }
}
