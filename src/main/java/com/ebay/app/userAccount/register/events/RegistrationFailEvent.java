package com.ebay.app.userAccount.register.events;

import com.ebay.app.userAccount.network.api.models.RegistrationError;

/** The registration failed: the error, with the field at fault where the server names one. */
public class RegistrationFailEvent {
    private final RegistrationError mRegistrationError;

    public RegistrationFailEvent(RegistrationError registrationError) {
        mRegistrationError = registrationError;
    }

    public RegistrationError getRegistrationError() {
        return mRegistrationError;
    }
}
