package com.ebay.app.externalAds.models.pubnative;

/**
 * A PubNative tracking beacon of an ad. No field of it is read.
 */
public class RawPubNativeBeacon {
}
