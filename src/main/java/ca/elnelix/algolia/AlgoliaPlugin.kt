/*
 * Serves the "algolia" channel with two calls, each taking a list of at least two arguments. init
 * builds a ClientSearch from an application id and API key, and search queries a named index with
 * that client. init must run first, because search without a client answers "Client not
 * initialized". Search runs in a coroutine on the main dispatcher and replies with the response
 * encoded as JSON text, or with AlgoliaNativeError and the exception's message.
 */
package ca.elnelix.algolia

import android.util.Log
import ca.elnelix.algolia.Constants.ALGOLIA_INIT_CALL_NAME
import ca.elnelix.algolia.Constants.ALGOLIA_METHOD_CHANNEL_NAME
import ca.elnelix.algolia.Constants.ALGOLIA_SEARCH_CALL_NAME
import com.algolia.search.client.ClientSearch
import com.algolia.search.helper.toIndexName
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class AlgoliaPlugin : FlutterPlugin, MethodCallHandler  {
  private lateinit var channel: MethodChannel
  /**
   * Each init call replaces the client, so later searches use the most recent credentials.
   */
  private var client: ClientSearch? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, ALGOLIA_METHOD_CHANNEL_NAME)
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    Log.d("AlgoliaPlugin", "method: ${call.method}")
    // The init call carries the API key, so its arguments are not logged
    if (call.method != ALGOLIA_INIT_CALL_NAME) {
      Log.d("AlgoliaPlugin", "args: ${call.arguments}")
    }

    // Checked before dispatch, so an unknown method with fewer than two list arguments gets this
    // error rather than notImplemented. Elements past the second are ignored.
    val arguments = call.arguments as? List<*>
    if (arguments == null || arguments.count() < 2) {
      result.error("AlgoliaPlugin","Missing arguments", null)
      return
    }

    when (call.method) {
      ALGOLIA_INIT_CALL_NAME -> {
        init(arguments[0] as String, arguments[1] as String, result)
      }
      ALGOLIA_SEARCH_CALL_NAME -> {
        // The first element names the index and the second is the string the Query is built from.
        search((arguments[0] as String).toIndexName(), Query(arguments[1] as String), result)
      }
      else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  private fun init(applicationID: String, apiKey: String, result: Result) {
    client = ClientSearch(ApplicationID(applicationID), APIKey(apiKey))
    result.success(null)
  }

  private fun search(indexName: IndexName, query: Query, result: Result) {

    if (client == null) {
      result.error("AlgoliaPlugin", "Client not initialized", null)
      return
    }
    client?.let {
      // The launch returns at once, and the reply is sent when the suspending search completes.
      CoroutineScope(Dispatchers.Main).launch {
        val index = it.initIndex(indexName)

        try {
          val response = index.search(query)
          result.success(Json.encodeToString(ResponseSearch.serializer(), response))
          Log.d("AlgoliaPlugin", "success response: $response")

        } catch (exception: Exception) {
          result.error("AlgoliaNativeError",exception.localizedMessage, exception.cause)
        }
      }
    }
  }
}
