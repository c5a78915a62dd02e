package com.ebay.app.common.networking.papiDataModels;

import java.util.List;

/**
 * A category of the PAPI category tree, with its children.
 */
public class PapiCategory {
    public String id;
    public String idName;
    public String localizedName;
    public String parentId;
    public List<PapiCategory> children;
}
