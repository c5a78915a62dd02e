package com.ebay.app.userAccount.register.events;

/** A profile photo was picked for the registration. */
public class RegistrationPhotoChangedEvent {
}
