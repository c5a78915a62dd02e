/*
 * Binds a category-list XML response with Simple XML. Repeated category elements in that namespace
 * become topCategories, and an optional locale attribute becomes locale. Unknown content is
 * ignored because the root is not strict.
 */
package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Deserializes the category list XML returned by CAPI.
 */
@Namespace(prefix = "cat", reference = "http://www.marketplace.example/schema/category/v1")
@Root(strict = false)
public class CapiCategories {
    /**
     * This is an inline list, so category elements sit directly under the root without a wrapper
     * element. When there are none, the field stays null instead of failing the parse.
     */
    @Namespace(reference = "http://www.marketplace.example/schema/category/v1")
    @ElementList(inline = true, entry = "category", required = false, empty = false)
    public List<RawCapiCategory> topCategories;

    @Attribute(required = false)
    public String locale;
}
