package com.ebay.app.userAccount.network.api.models;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.userAccount.register.models.UserRegistration;

/** A failed registration: the kind of error, and the registration answer with its message and field. */
public class RegistrationError {
    private final ApiErrorCode mErrorCode;
    private final UserRegistration mRegistration;

    public RegistrationError(ApiErrorCode errorCode, UserRegistration registration) {
        mErrorCode = errorCode;
        mRegistration = registration;
    }

    public ApiErrorCode getErrorCode() {
        return mErrorCode;
    }

    public UserRegistration getRegistration() {
        return mRegistration;
    }
}
