package com.ebay.app.userAccount.models.raw;

/**
 * PAPI registration request.
 */
public class RawPapiUserRegistrationRequest {
}
