/*
 * Flutter plugin on the "liberty" channel. It registers a NativeViewFactory under the view type
 * "liberty-view" and answers one method, "openAdInspector", which opens the Google Mobile Ads
 * debug menu on the attached activity. The companion object holds process-wide state, the binary
 * messenger and the current FragmentActivity, which can be read without a plugin instance. The
 * activity is set on attach and reattach and cleared on final detach.
 */
package ca.elnelix.liberty

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.MobileAds
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class LibertyPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    companion object {
        var experimentTestGroup: String? = null
        /**
         * This is lateinit and assigned at engine attach, so reading it earlier throws; since it
         * lives in the companion object, a later attach overwrites it.
         */
        lateinit var binaryMessenger: BinaryMessenger
        /**
         * This is null before any activity attaches and after onDetachedFromActivity.
         */
        var activity: FragmentActivity? = null
    }

    override fun onAttachedToEngine(
        flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    ) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "liberty")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            "liberty-view",
            NativeViewFactory()
        )
        binaryMessenger = flutterPluginBinding.binaryMessenger
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Methods other than openAdInspector are answered with notImplemented.
        if (call.arguments == null && call.method != "openAdInspector") {
            result.notImplemented()
            return
        }
        // Only openAdInspector reaches success, and it does so after the debug menu call returns.
        when (call.method) {
            "openAdInspector" -> { openDebugMenu(); result.success(null) }
            else -> result.notImplemented()
        }
    }

    private fun openDebugMenu() {
        // This needs an attached activity, because the cast to the non-null Context throws when
        // activity is null.
        MobileAds.openDebugMenu(activity as Context, "/0000/ad-unit-placeholder")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The host activity must be a FragmentActivity; otherwise the cast throws
        // ClassCastException.
        activity = binding.activity as FragmentActivity
    }

    /**
     * The old activity is kept during a configuration change until
     * onReattachedToActivityForConfigChanges replaces it.
     */
    override fun onDetachedFromActivityForConfigChanges() {

    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity as FragmentActivity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }
}
