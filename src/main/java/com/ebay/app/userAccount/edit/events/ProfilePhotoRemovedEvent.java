package com.ebay.app.userAccount.edit.events;

/** The user removed the photo of their profile. */
public class ProfilePhotoRemovedEvent {
}
