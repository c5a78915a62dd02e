package com.ebay.app.postAd.models;

/**
 * PAPI trims of a vehicle make, model and year.
 */
public class VehicleTrimOptions {
}
