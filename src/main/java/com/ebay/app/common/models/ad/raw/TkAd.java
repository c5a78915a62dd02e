package com.ebay.app.common.models.ad.raw;

/**
 * An ad in the form the newer ad endpoints take and answer. Its fields come with the mappers that
 * read and write them (TkAdMapper, AdToTkAdMapper), which are not in the build yet.
 */
public class TkAd {
}
