package com.ebay.app.search.models;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The ad search suggestions CAPI answers for a typed query: keywords, each with the categories it
 * is suggested in.
 */
@Root(name = "suggestions", strict = false)
@Namespace(reference = Namespaces.SUGGESTIONS)
public class RawCapiSearchSuggestions {
    @ElementList(entry = "suggestion", inline = true, required = false)
    public List<RawCapiSearchSingleSuggestion> rawSearchSuggestionList;
}
