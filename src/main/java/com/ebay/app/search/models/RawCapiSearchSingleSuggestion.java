/*
 * Maps one suggestion element, reading its keyword text and a categories wrapper holding category
 * entries. Both are optional, and unknown children are ignored.
 */
package com.ebay.app.search.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "suggestion", strict = false)
public class RawCapiSearchSingleSuggestion {
    @Element(name = "keyword", required = false)
    public String keyword;

    @ElementList(name = "categories", entry = "category", required = false)
    public List<RawCapiSearchSuggestionCategory> categories;
}
