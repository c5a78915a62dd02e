package com.ebay.app.userAccount.register.events;

/** The registration call is under way: the screen blocks. */
public class RegistrationShowProgressEvent {
}
