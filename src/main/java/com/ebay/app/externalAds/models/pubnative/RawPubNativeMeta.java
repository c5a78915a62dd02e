package com.ebay.app.externalAds.models.pubnative;

/**
 * A PubNative meta entry of an ad. No field of it is read.
 */
public class RawPubNativeMeta {
}
