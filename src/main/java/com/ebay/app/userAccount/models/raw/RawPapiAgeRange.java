package com.ebay.app.userAccount.models.raw;

/**
 * The age range of a PAPI user profile; no field of it is read.
 */
public class RawPapiAgeRange {
}
