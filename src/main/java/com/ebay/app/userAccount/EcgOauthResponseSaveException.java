package com.ebay.app.userAccount;

/** The login's OAuth response could not be saved. */
public class EcgOauthResponseSaveException extends Exception {
    public EcgOauthResponseSaveException(String message, Throwable cause) {
        super(message, cause);
    }
}
