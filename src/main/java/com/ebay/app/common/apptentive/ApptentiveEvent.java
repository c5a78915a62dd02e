package com.ebay.app.common.apptentive;

/** Posted (sticky) when an engagement event is due; the next screen shown sends it. */
public class ApptentiveEvent {
}
