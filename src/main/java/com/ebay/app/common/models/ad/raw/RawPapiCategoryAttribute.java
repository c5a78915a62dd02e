package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An attribute of a PAPI ad: its name, type, label and values with their labels.
 */
public class RawPapiCategoryAttribute {
    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("localizedLabel")
    public String mLocalizedLabel;

    @Expose
    @SerializedName("values")
    public List<String> mValues = new ArrayList<>();

    @Expose
    @SerializedName("localizedValues")
    public List<String> mLocalizedValues = new ArrayList<>();
}
