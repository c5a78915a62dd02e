/*
 * Pairs one piece of PubNative ad content with its kind.
 */
package com.ebay.app.externalAds.models.pubnative;

import com.google.gson.annotations.SerializedName;

public class RawPubNativeAsset {

    /**
     * Gson maps the lowercase JSON values to these constants, e.g. "cta" to CTA; a value not
     * listed here deserializes to null.
     */
    public static enum Type {
        @SerializedName("icon") ICON,
        @SerializedName("title") TITLE,
        @SerializedName("description") DESCRIPTION,
        @SerializedName("rating") RATING,
        @SerializedName("cta") CTA;
    }

    private RawPubNativeData data;

    private Type type;

    public RawPubNativeData getData() {
        return data;
    }

    public void setData(RawPubNativeData data) {
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "RawPubNativeAsset [data = " + data + ", type = " + type + "]";
    }
}
