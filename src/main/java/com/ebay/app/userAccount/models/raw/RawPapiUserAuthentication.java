package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

/**
 * PAPI answer to a login: the user's id, e-mail and token.
 */
public class RawPapiUserAuthentication {
    @SerializedName("userId")
    public String userId;

    @SerializedName("email")
    public String email;

    @SerializedName("token")
    public String token;
}
