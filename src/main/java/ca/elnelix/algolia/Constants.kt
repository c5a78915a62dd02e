/*
 * Channel and call names that AlgoliaPlugin registers and dispatches on.
 */
package ca.elnelix.algolia

object Constants {
  const val ALGOLIA_METHOD_CHANNEL_NAME = "algolia"
  const val ALGOLIA_INIT_CALL_NAME = "init"
  const val ALGOLIA_SEARCH_CALL_NAME = "search"
}
