package com.ebay.app.common.apptentive;

/** Where an Apptentive engagement event stands: waiting for a screen to send it, or sent. */
public enum ApptentiveEventState {
    PENDING, SENT
}
