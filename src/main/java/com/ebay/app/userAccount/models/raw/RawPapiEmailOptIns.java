package com.ebay.app.userAccount.models.raw;

/**
 * The e-mail opt-ins of a PAPI user profile; no field of it is read.
 */
public class RawPapiEmailOptIns {
}
