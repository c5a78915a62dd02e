package com.ebay.app.userAccount.register.events;

/** The user is registered; the server sends the verification email. */
public class RegistrationVerificationEmailSentEvent {
}
