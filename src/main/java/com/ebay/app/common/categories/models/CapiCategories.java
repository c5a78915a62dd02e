package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.a_2;
import org.simpleframework.xml.e;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Deserializes the category list XML returned by CAPI.
 */
@j(b = "cat", a = "http://www.marketplace.example/schema/category/v1")
@n(b = false)
public class CapiCategories {
    /**
     * No code here assigns these fields; they stay null until set from the parsed XML.
     */
    @j(a = "http://www.marketplace.example/schema/category/v1")
    @e(f = true, b = "category", e = false, g = false)
    public List<RawCapiCategory> topCategories;

    @a_2(c = false)
    public String locale;
}
