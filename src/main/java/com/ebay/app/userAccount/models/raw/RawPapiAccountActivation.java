package com.ebay.app.userAccount.models.raw;

/**
 * PAPI account activation, sent and answered.
 */
public class RawPapiAccountActivation {
}
