package com.ebay.app.common.models.raw;

/**
 * PAPI's answer when the user accepts all GDPR consent purposes.
 */
public class RawPapiGdprAcceptAllResponse {
}
