package com.ebay.app.common.networking.api.apiModels;

import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * Representation of the error XML returned by CAPI. This might list multiple causes for a failure.
 */
@Root(strict = false)
public class RawCapiError {

    @ElementList(name = "api-errors", entry = "api-error", required = false)
    public List<Error> errors;

    @ElementList(name = "api-field-errors", entry = "api-field-error", required = false)
    public List<FieldError> fieldErrors;

    /**
     * Any parse failure returns an empty object with both lists null, so the getters return null
     * instead of throwing. fieldErrors is optional, so a body with no api-field-errors element
     * still parses.
     */
    public static RawCapiError parseFromStream(InputStream errorBody) {
        try {
            Persister serializer = new Persister();
            RawCapiError rawCapiError = serializer.read(RawCapiError.class, errorBody);
            return rawCapiError;
        } catch (Exception e) {
            return RawCapiError.createEmpty();
        }
    }

    /**
     * Creates an empty error object
     */
    private static RawCapiError createEmpty() {
        return new RawCapiError();
    }

    /**
     * This will return the first x-path to the xml field
     * which caused the error.
     *
     * @return the x-path
     */
    public String getFirstFieldXpath() {
        // Returns null when there are no field errors, including after a failed parse.
        if (fieldErrors != null && fieldErrors.size() > 0) {
            return fieldErrors.get(0).fieldXpath;
        }
        return null;
    }

    /**
     * Get the error message of the first non-field error or the
     * first error of the first field error
     *
     * @return The error message
     */
    public String getFirstErrorMessage() {
        if (errors != null && !errors.isEmpty()) {
            return errors.get(0).message;
        }
        if (fieldErrors != null && fieldErrors.size() > 0) {
            FieldError first = fieldErrors.get(0);
            if (first.errors != null && !first.errors.isEmpty()) {
                return first.errors.get(0).message;
            }
        }
        return null;
    }

    @Root(strict = false)
    public static class FieldError {
        @ElementList(name = "api-errors", entry = "api-error")
        public List<Error> errors;

        @Element(name = "field-xpath", required = false)
        public String fieldXpath;
    }

    @Root(strict = false)
    public static class Error {
        @Element
        public String message;
    }
}
