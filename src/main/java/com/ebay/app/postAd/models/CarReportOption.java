package com.ebay.app.postAd.models;

/** The vehicle report a car ad is posted with. */
public class CarReportOption {
}
