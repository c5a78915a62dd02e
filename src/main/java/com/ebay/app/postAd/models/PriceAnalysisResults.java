package com.ebay.app.postAd.models;

/**
 * PAPI price analysis of similar ads for the ad being posted.
 */
public class PriceAnalysisResults {
}
