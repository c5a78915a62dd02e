package com.ebay.app.common.models;

/**
 * PAPI's valuation of a vehicle for a valuation code.
 */
public class VehicleValuation {
}
