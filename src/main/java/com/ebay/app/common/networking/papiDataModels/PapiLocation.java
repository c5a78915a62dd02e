package com.ebay.app.common.networking.papiDataModels;

import java.util.List;

/**
 * A location of the PAPI location tree, with its children.
 */
public class PapiLocation {
    public String id;
    public String idName;
    public String localizedName;
    public String parentId;
    public Double latitude;
    public Double longitude;
    public List<PapiLocation> children;
}
