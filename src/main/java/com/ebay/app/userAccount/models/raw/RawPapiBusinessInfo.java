package com.ebay.app.userAccount.models.raw;

/**
 * The business info of a PAPI user profile; no field of it is read.
 */
public class RawPapiBusinessInfo {
}
