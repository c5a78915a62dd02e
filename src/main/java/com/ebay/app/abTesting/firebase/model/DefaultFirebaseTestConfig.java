package com.ebay.app.abTesting.firebase.model;

/** The configuration of a group that has none: off, no label, no channel. */
public class DefaultFirebaseTestConfig extends FirebaseTestConfig {
}
