/*
 * Converts Algolia query-suggestion responses into SearchSuggestions. Each normal hit expands
 * through mapNormalResult into one uncategorised suggestion plus one per category. The promo
 * mapping splits multi-index results by promoConfig.isPromoIndex. Non-promo hits go through that
 * same expansion, and promo hits become vehicle suggestions, of which only the first is inserted
 * at the configured promo position.
 */
package com.ebay.algolia.models.mapping

import com.ebay.algolia.models.AlgoliaMoveXPromoSuggestions
import com.ebay.algolia.models.AlgoliaSuggestion
import com.ebay.algolia.models.AlgoliaSuggestions
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.Suggestion
import com.ebay.app.search.models.SearchSuggestions

class SearchSuggestionMapper {

    /**
     * Appends in order: first the bare completion with a null category, then one entry per
     * category. For example, a completion with two categories adds three suggestions.
     */
    private fun mapNormalResult(suggestions: SearchSuggestions, suggestion: AlgoliaSuggestion) {
        val completion = suggestion.completion
        suggestions.add(Suggestion(completion, null))
        suggestion.categories?.forEach { category -> suggestions.add(Suggestion(completion, category.id)) }
    }

    fun map(algoliaSuggestions : AlgoliaSuggestions) : SearchSuggestions {
        val suggestions = SearchSuggestions()
        // Null hits yield an empty SearchSuggestions rather than failing.
        algoliaSuggestions.hits?.forEach { mapNormalResult(suggestions, it) }
        return suggestions
    }

    fun mapMoveXPromoSuggestions(algoliaSuggestions : AlgoliaMoveXPromoSuggestions) : SearchSuggestions {
        val promoConfig = DefaultAppConfig.getInstance().getSearchPromoConfig()

        // This holds the suggestions that do not represent vehicles - or that do not display the promo suggestion
        val suggestions = SearchSuggestions()

        // Vehicle suggestions from the MoveX promo index; only the first one is inserted into the result
        val vehicleSuggestions = SearchSuggestions()

        val promoPosition = promoConfig.getPromoPosition()

        algoliaSuggestions.results?.forEach { hitCollection ->
            if (!promoConfig.isPromoIndex(hitCollection.index)) {
                hitCollection.hits?.forEach { hit ->
                    val algoliaSuggestion = AlgoliaSuggestion(hit.completion, hit.categories)
                    mapNormalResult(suggestions, algoliaSuggestion)
                }
            } else {
                hitCollection.hits?.forEach {
                    // Missing make or model ids fall back to 0, while the names are passed on as
                    // they are, possibly null.
                    val moveMakeId = it.moveMakeId ?: 0
                    val makeName = it.make
                    val moveModelId = it.moveModelId ?: 0
                    val modelName = it.model

                    vehicleSuggestions.add(Suggestion(moveMakeId, makeName, moveModelId, modelName, it.urlPath ))
                }
            }
        }

        val moveXSuggestions = vehicleSuggestions.suggestions.takeIf { it.isNotEmpty() }
        if (moveXSuggestions != null) {
            val blah = moveXSuggestions[0]
            // The insertion happens only after every normal suggestion has been collected, so
            // promoPosition counts among those entries whatever their index order was.
            suggestions.add(promoPosition, blah)
        }
        return suggestions
    }

}
