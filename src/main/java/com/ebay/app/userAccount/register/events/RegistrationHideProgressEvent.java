package com.ebay.app.userAccount.register.events;

/** The registration call is over: the blocking progress goes. */
public class RegistrationHideProgressEvent {
}
