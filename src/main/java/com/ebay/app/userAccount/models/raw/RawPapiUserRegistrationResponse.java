package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

/**
 * PAPI answer to a registration: the new user's e-mail and id.
 */
public class RawPapiUserRegistrationResponse {
    @SerializedName("email")
    private String mEmail;

    @SerializedName("id")
    private String mId;

    public String getEmail() {
        return mEmail;
    }

    public String getId() {
        return mId;
    }
}
