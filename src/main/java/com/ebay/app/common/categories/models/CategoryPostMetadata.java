package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.List;

/** What the server says a category needs of an ad posted in it: its price types and attributes. */
public class CategoryPostMetadata {
    private final String mCategoryId;
    private final List<SupportedValue> mPriceTypes;
    private final List<SupportedValue> mAdTypes;
    private final List<AttributeData> mAttributes;

    public CategoryPostMetadata(String categoryId, List<SupportedValue> priceTypes, List<SupportedValue> adTypes, List<AttributeData> attributes) {
        mCategoryId = categoryId;
        mPriceTypes = priceTypes;
        mAdTypes = adTypes;
        mAttributes = attributes != null ? attributes : new ArrayList<>();
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    /** Null when the category's ads have no price. */
    public List<SupportedValue> getPriceTypes() {
        return mPriceTypes;
    }

    /** Offered, wanted: the types an ad of the category may be of; null when it has none. */
    public List<SupportedValue> getAdTypes() {
        return mAdTypes;
    }

    public boolean isAdTypeSupported() {
        return mAdTypes != null && !mAdTypes.isEmpty();
    }

    public List<AttributeData> getAttributes() {
        return mAttributes;
    }
}
