package com.ebay.app.common.models;

/**
 * What PAPI knows of a vehicle from its registration, for posting a car ad.
 */
public class VehicleRegistrationLookupInfo {
}
