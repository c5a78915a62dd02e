package com.ebay.app.userAccount.models.raw;

/**
 * PAPI answer to a login.
 */
public class RawPapiUserAuthentication {
}
