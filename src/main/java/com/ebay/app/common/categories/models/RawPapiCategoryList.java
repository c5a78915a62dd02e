package com.ebay.app.common.categories.models;

import com.ebay.app.common.networking.papiDataModels.PapiCategory;

import java.util.List;

/**
 * The categories PAPI suggests for an ad title.
 */
public class RawPapiCategoryList {
    public List<PapiCategory> categories;
}
