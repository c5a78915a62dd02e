package com.ebay.app.search.map.models;

/**
 * The number of ads per map area (geohash) that PAPI answers for a map search.
 */
public class MapHistogram {
}
