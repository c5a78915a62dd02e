/*
 * Maps one category entry of a suggestion, reading only its id attribute into categoryId.
 */
package com.ebay.app.search.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "category", strict = false)
public class RawCapiSearchSuggestionCategory {
    @Attribute(name = "id", required = false)
    public String categoryId;
}
