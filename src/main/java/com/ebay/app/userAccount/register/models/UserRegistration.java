/*
 * Result of a user registration call. Simple XML maps the response's email element and id
 * attribute into the annotated constructor, which marks the result with code 200; because strict
 * is false, other content is ignored. Failures are built with the int constructor and then
 * described with setErrorMessage and setErrorField, where RegistrationField names the form field
 * at fault or UNKNOWN. The Builder wraps the success constructor so that setErrorCode can replace
 * the code before build.
 */
package com.ebay.app.userAccount.register.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Namespace(reference = "http://www.vendor.example/schema/user/v1", prefix = "user")
public class UserRegistration {
    @Element(name = "email")
    private String mUsername;

    @Attribute(name = "id")
    private String mUserId;

    /**
     * Not part of the XML: it is 200 after the success constructor, otherwise the code that was
     * passed in.
     */
    private int mHttpCode;
    private RegistrationField mErrorField;
    private String mErrorMessage;

    public UserRegistration(@Element(name = "email") String username,
                            @Attribute(name = "id") String userId) {
        mUsername = username;
        mUserId = userId;
        mHttpCode = 200;
    }

    public UserRegistration(int httpCode) {
        mHttpCode = httpCode;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public void setHttpCode(int httpCode) {
        this.mHttpCode = httpCode;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public RegistrationField getErrorField() {
        return mErrorField;
    }

    public void setErrorField(RegistrationField errorField) {
        this.mErrorField = errorField;
    }

    public static Builder getBuilder(String username, String userId) {
        return new Builder(username, userId);
    }

    public static class Builder {
        /**
         * build returns this same instance every time, so a setErrorCode call after build changes
         * the object that was already returned.
         */
        private final UserRegistration mUserRegistration;

        Builder(String username, String userId) {
            mUserRegistration = new UserRegistration(username, userId);
        }

        public Builder setErrorCode(int httpCode) {
            mUserRegistration.setHttpCode(httpCode);
            return this;
        }

        public UserRegistration build() {
            return mUserRegistration;
        }
    }

    public enum RegistrationField {
        NAME,
        EMAIL,
        PASSWORD,
        UNKNOWN
    }
}
