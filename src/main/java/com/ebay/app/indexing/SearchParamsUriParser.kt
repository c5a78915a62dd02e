package com.ebay.app.indexing

import android.net.Uri
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory

/** The search a site's link stands for: from its query parameters, or from its path after a browse pattern. */
class SearchParamsUriParser {

    /** categoryid/categoryId, locationid/locationId, keyword/keywords, radius; ll and address as extra parameters. */
    fun parse(uri: Uri): SearchParameters {
        val builder = SearchParametersFactory.Builder()
        query(uri, "categoryid", "categoryId")?.let { builder.setCategoryId(it) }
        query(uri, "locationid", "locationId")?.let { builder.setLocationIds(listOf(it)) }
        query(uri, "keyword", "keywords")?.let { builder.setKeyword(it) }
        uri.getQueryParameter("radius")?.let { builder.setMaxDistance(it) }
        uri.getQueryParameter("ll")?.let { builder.addExtraParam("ll", it) }
        uri.getQueryParameter("address")?.let { builder.addExtraParam("address", it) }
        return builder.build()
    }

    /** The words of the path after the pattern ("/b-search.html", "/b-") are the keyword: "/b-red-sofa" looks for "red sofa". */
    fun parse(uri: Uri, pattern: String): SearchParameters {
        val path = uri.path.orEmpty()
        val rest = if (path.startsWith(pattern)) path.substring(pattern.length) else ""
        val keyword = rest.split('/', '-', '+').filter { it.isNotEmpty() }.joinToString(" ")
        return SearchParametersFactory.Builder().setKeyword(keyword).build()
    }

    private fun query(uri: Uri, vararg names: String): String? =
        names.asSequence().mapNotNull { uri.getQueryParameter(it) }.firstOrNull()
}
