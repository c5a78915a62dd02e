/*
 * Result of a user activation call. Simple XML reads the token and signature from a
 * "user-activation" response and, since strict is false, ignores elements it does not know. The
 * HTTP code and error message are set in code, not from XML. The annotated two-argument
 * constructor stores both values and marks success with 200. The int constructor builds an error
 * result where only the code is set and token and signature stay null, so callers can use
 * getHttpCode to tell the two cases apart.
 */
package com.ebay.app.userAccount.register.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name = "user-activation", strict = false)
@NamespaceList({
        @Namespace(reference = "http://www.vendor.example/schema/user/v1", prefix = "user"),
        @Namespace(reference = "http://www.vendor.example/schema/types/v1")
})
public class UserActivation {

    @Element(name = "token")
    @NamespaceList({
            @Namespace(reference = "http://www.vendor.example/schema/user/v1"),
            @Namespace(reference = "http://www.vendor.example/schema/types/v1")
    })
    private String mToken;

    @Element(name = "signature")
    @NamespaceList({
            @Namespace(reference = "http://www.vendor.example/schema/user/v1"),
            @Namespace(reference = "http://www.vendor.example/schema/types/v1")
    })
    private String mSignature;

    // Not mapped to XML; it is set only by the constructors and setHttpCode, and stays 0 if
    // neither sets it.
    private int mHttpCode;
    private String mErrorMessage;

    //Empty constructor as a requirement by XML serialization library
    public UserActivation() {
    }

    public UserActivation(@Element(name = "token") String token,
                          @Element(name = "signature") String userId) {
        mToken = token;
        mSignature = userId;
        mHttpCode = 200;
    }

    public UserActivation(int httpCode) {
        mHttpCode = httpCode;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public void setHttpCode(int httpCode) {
        this.mHttpCode = httpCode;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setUserId(String userId) {
        this.mSignature = userId;
    }

    public String getErrorMessage() { return mErrorMessage; }

    public void setErrorMessage(String errorMessage) { this.mErrorMessage = errorMessage; }
}
