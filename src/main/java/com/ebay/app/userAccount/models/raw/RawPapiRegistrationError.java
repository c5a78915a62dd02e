/*
 * Reads a registration error returned as JSON into two parts: a source naming the rejected input,
 * and a message. createFromResponse parses the stream with Gson, and
 * getRegistrationFieldFromSource then converts the source into the matching registration form
 * field. Parsing never throws to the caller.
 */
package com.ebay.app.userAccount.models.raw;

import com.ebay.app.userAccount.register.models.UserRegistration;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class RawPapiRegistrationError {

    public enum Source {

        /**
         * The serialized names match the JSON strings displayName, email and password; a JSON
         * value matching none of them leaves the source null.
         */
        @SerializedName("displayName")
        DISPLAY_NAME("displayName"),
        @SerializedName("email")
        EMAIL("email"),
        @SerializedName("password")
        PASSWORD("password");
        private final String value;
        private static final Map<String, Source> CONSTANTS = new HashMap<>();

        static {
            for (Source c : values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        Source(String value) {
            this.value = value;
        }

        /**
         * Maps each source to its form field, with DISPLAY_NAME going to NAME; a null source, for
         * example from an unparsable response, returns null.
         */
        public static UserRegistration.RegistrationField getRegistrationFieldFromSource(Source source) {
            if (source == null) {
                return null;
            }

            switch (source) {
                case EMAIL:
                    return UserRegistration.RegistrationField.EMAIL;
                case PASSWORD:
                    return UserRegistration.RegistrationField.PASSWORD;
                case DISPLAY_NAME:
                    return UserRegistration.RegistrationField.NAME;
            }

            // Reached only if a constant without a case is added; Java requires a return after a
            // switch that has no default.
            return null;

        }

        @Override
        public String toString() {
            return this.value;
        }

        public String value() {
            return this.value;
        }

    }

    @SerializedName("source")
    @Expose
    private Source mSource;

    @SerializedName("message")
    @Expose
    private String mMessage;

    /**
     * Any exception while reading or parsing, such as malformed JSON, is swallowed and yields an
     * empty error whose source and message are both null.
     */
    public static RawPapiRegistrationError createFromResponse(InputStream inputStream) {
        RawPapiRegistrationError error;
        try {
            error = new GsonBuilder().create().fromJson(new InputStreamReader(inputStream), RawPapiRegistrationError.class);
        }
        catch (Exception e) {
            error = new RawPapiRegistrationError();
        }
        return error;
    }

    public String getMessage() {
        return mMessage;
    }

    public Source getSource() {
        return mSource;
    }

}
