package com.ebay.app.externalAds.models.pubnative;

/**
 * The data of a PubNative ad asset. No field of it is read.
 */
public class RawPubNativeData {
}
