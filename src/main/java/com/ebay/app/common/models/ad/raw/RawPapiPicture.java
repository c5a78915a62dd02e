package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One size of a picture of a PAPI ad; a picture is a list of these.
 */
public class RawPapiPicture {
    @Expose
    @SerializedName("size")
    public String mSize;

    @Expose
    @SerializedName("url")
    public String mUrl;
}
