/*
 * Connects a Flutter method channel named "com_score" to the comScore Analytics SDK. The "init"
 * call adds a publisher configuration, sets the application name and starts analytics. The
 * "tagView" call sends a view event labelled with a category. The engine attach callback must run
 * before any call, because it creates the channel and stores the context that start needs. Each
 * handled call answers with success(null) or an error coded "ComScorePluginError", and any other
 * method name gets notImplemented.
 */
package ca.elnelix.com_score

import android.content.Context
import com.comscore.Analytics
import com.comscore.Analytics.getConfiguration
import com.comscore.Analytics.notifyViewEvent
import com.comscore.PublisherConfiguration
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class ComScorePlugin : FlutterPlugin, MethodCallHandler {
    private lateinit var channel: MethodChannel
    /**
     * This is the application context taken from the engine binding, and it is what
     * Analytics.start receives; it is lateinit, so reading it before attach throws.
     */
    private lateinit var context: Context

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    ) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com_score")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared; the channel and context fields keep their values.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {

        when (call.method) {
            "init" -> {
                val publisherId = call.argument<String?>("publisherId")
                val appName = call.argument<String?>("appName")
                // The two arguments are checked differently: publisherId is rejected when null or
                // empty, but appName only when null. For example, publisherId "" fails, while
                // appName "" passes through to setApplicationName.
                if (publisherId.isNullOrEmpty() || appName == null) {
                    result.error("ComScorePluginError", "Missing arguments", null)
                    return
                }
                initComScore(publisherId, appName, result)
            }
            "tagView" -> {
                // result.error returns Unit, so the elvis branch both replies and leaves
                // onMethodCall; an empty categoryName is not rejected.
                val categoryName = call.argument<String?>("categoryName") ?: return result.error("ComScorePluginError", "Missing arguments", null)
                tagView(categoryName, result)
            }
            else -> {
                result.notImplemented()
            }
        }

    }

    private fun initComScore(publisherId: String, appName: String, result: Result) {
        val configuration = PublisherConfiguration.Builder()
            .publisherId(publisherId)
            .build()

        // The client and application name go onto the shared configuration before Analytics.start
        // is called, and success is replied only after start returns.
        getConfiguration().addClient(configuration)
        getConfiguration().setApplicationName(appName)
        Analytics.start(context)
        result.success(null)
    }

    private fun tagView(categoryName: String, result: Result) {
        // The label map holds a single entry, so tagView("jobs") sends {ns_category=jobs}.
        val labelMap: MutableMap<String, String> = HashMap()
        labelMap["ns_category"] = categoryName
        notifyViewEvent(labelMap)
        result.success(null)
    }
}
