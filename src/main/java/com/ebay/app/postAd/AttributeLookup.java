package com.ebay.app.postAd;

import com.ebay.app.common.models.AttributeData;

/**
 * Finds the attribute that depends on another one among the attributes being posted.
 */
public interface AttributeLookup {
    AttributeData getChildAttribute(AttributeData parent);
}
